package app.domain.recentsongs

import androidx.room.CoroutinesRoom
import androidx.room.withTransaction
import app.data.local.room.daos.ArtistDAO
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.daos.PlaylistSongDaoImpl
import app.data.local.room.daos.SongDAO
import app.data.local.room.daos.TrimPlaylistCallable
import app.data.local.room.entities.PlaylistSongEntity
import app.sync.payload.LocalPlaylistUpsert
import app.domain.BaseUseCase
import com.galvavo.data.local.room.GalvavoDatabase
import com.galvavo.exceptions.MissingParamsException

/**
 * Adds the song with the given id to the recently played playlist, trims that playlist to its
 * newest 20 entries and cleans up orphaned entries, all in one database transaction.
 */
class SubmitRecentSongUseCase(
    private val galvavoDatabase: GalvavoDatabase,
    private val artistDAO: ArtistDAO,
    private val playlistDAO: PlaylistDAO,
    private val playlistSongDAO: PlaylistSongDAO,
    private val songDAO: SongDAO,
) : BaseUseCase<String, Unit>() {
    override suspend fun run(songId: String) {
        // Rejected before any database write happens.
        if (songId.isEmpty()) throw MissingParamsException()
        val playlistUpsert = LocalPlaylistUpsert(
            id = "recent_songs",
            type = "PLAYLIST",
            title = "Recently played",
            isLocal = true,
            isSpecial = true,
            lastSynced = System.currentTimeMillis()
        )

        // Newer entries get a lower order value
        val playlistSong = PlaylistSongEntity(
            playlistId = playlistUpsert.id,
            songId = songId,
            addedAt = Long.MAX_VALUE - System.currentTimeMillis()
        )

        // If any step below fails, none of them is committed, so the playlist never keeps an
        // untrimmed or half-cleaned state.
        galvavoDatabase.withTransaction {
            playlistDAO.upsertLocal(playlistUpsert)
            playlistSongDAO.upsert(playlistSong)
            // This cast requires the injected DAO to be this implementation class, whose database
            // is used to run the callable.
            val playlistSongDaoImpl = playlistSongDAO as PlaylistSongDaoImpl
            // This runs after the insert so the new song counts toward the 20 kept. Because newer
            // entries have lower order values, the oldest entries are the ones dropped.
            CoroutinesRoom.execute(
                playlistSongDaoImpl.database, true,
                TrimPlaylistCallable(playlistSongDaoImpl, "recent_songs", 20)
            )
            // This runs after the trim so that songs just dropped from the playlist can be found
            // as orphans.
            playlistSongDAO.deleteOrphanSongs()
            songDAO.deleteOrphanSongs()
            // This runs last so that artists left without songs by the steps above are included.
            artistDAO.deleteOrphanArtists()
        }
    }


}
