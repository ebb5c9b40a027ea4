/*
 * Rebuilds one fixed-id local special playlist as the playback queue, using the songs of the given
 * source playlist, and returns it with its ordered songs. The queue record upsert, the clearing of
 * its songs and the copy from the source run in one transaction, so they commit together. The
 * result is read back only after that transaction ends.
 */
package app.domain.playback

import androidx.room.withTransaction
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.daos.SongDAO
import app.sync.payload.LocalPlaylistUpsert
import app.domain.BaseUseCase
import app.model.PlaylistWithSongs
import com.galvavo.data.local.room.GalvavoDatabase
import com.galvavo.exceptions.MissingParamsException

class CreatePlaybackUseCase(
    private val galvavoDatabase: GalvavoDatabase,
    private val playlistDAO: PlaylistDAO,
    private val songDAO: SongDAO,
    private val playlistSongDAO: PlaylistSongDAO,
) : BaseUseCase<String?, PlaylistWithSongs>() {

    override suspend fun run(sourcePlaylistId: String?): PlaylistWithSongs {
        // A null or empty sourcePlaylistId stops the run before any database write.
        if (sourcePlaylistId.isNullOrEmpty()) {
            throw MissingParamsException()
        }

        // A fixed id means every run overwrites the same queue playlist.
        val playlistId = "playback_queue"
        val playbackQueue = LocalPlaylistUpsert(
            id = playlistId,
            type = "PLAYLIST",
            title = "Playback queue",
            isLocal = true,
            isSpecial = true,
            lastSynced = System.currentTimeMillis()
        )
        // Write the queue playlist and refill its songs atomically
        galvavoDatabase.withTransaction {
            playlistDAO.upsertLocal(playbackQueue)
            // Clearing first keeps songs from the previous queue from mixing with the newly copied
            // ones.
            playlistSongDAO.clearPlaylist(playlistId)
            playlistSongDAO.copySongsToPlaybackQueue(sourcePlaylistId)
        }

        // The non-null assertion relies on the upsert committed just above.
        val playlist = playlistDAO.getPlaylistById(playlistId)!!
        val songs = songDAO.getOrderedPlaylistSongs(playlistId)
        return PlaylistWithSongs(
            playlist = playlist,
            songs = songs
        )
    }
}
