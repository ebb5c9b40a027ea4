/*
 * Creates a playlist that exists only on the device, under a fresh random UUID id, and can link
 * one song to it in the same step. The playlist row and the optional song link are written in one
 * Room transaction, which also runs `playlistSongDAO.deleteOrphanSongs()`. After the commit, a
 * toast is shown only when a song was linked. The stored playlist is then read back by id for
 * analytics. Callers must pass non-null `Params`.
 */
package app.domain.playlists

import android.app.Application
import android.widget.Toast
import androidx.room.withTransaction
import app.core.AnalyticsLogger
import com.galvavo.data.local.room.GalvavoDatabase
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.entities.PlaylistSongEntity
import app.sync.payload.LocalPlaylistUpsert
import app.domain.BaseUseCase
import com.galvavo.exceptions.MissingParamsException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Creates a plain LOCAL playlist, no server interaction.
 * Optionally adds one song right away.
 */
class CreateLocalPlaylistUseCase(
    private val app: Application,
    private val galvavoAnalytics: AnalyticsLogger,
    private val galvavoDatabase: GalvavoDatabase,
    private val playlistDAO: PlaylistDAO,
    private val playlistSongDAO: PlaylistSongDAO
) : BaseUseCase<CreateLocalPlaylistUseCase.Params?, Unit>() {

    data class Params(
        val title: String,
        val firstSongId: String?
    )

    override suspend fun run(params: Params?) {
        /**
         * A null `Params` fails here with `MissingParamsException` before anything is built or
         * written.
         */
        params ?: throw MissingParamsException()

        /**
         * One timestamp feeds both the playlist's `lastSynced` and the song link's `addedAt`, so
         * the two rows carry the same time.
         */
        val now = System.currentTimeMillis()
        val playlist = LocalPlaylistUpsert(
            id = UUID.randomUUID().toString(),
            type = "PLAYLIST",
            title = params.title,
            isLocal = true,
            isSpecial = false,
            lastSynced = now
        )
        /**
         * A null `firstSongId` leaves `firstSong` null, so only the playlist is written and no
         * toast appears.
         */
        val firstSong = params.firstSongId?.let {
            PlaylistSongEntity(playlistId = playlist.id, songId = it, addedAt = now)
        }

        /**
         * An exception from any step inside rolls back every write in the block, including the
         * playlist upsert.
         */
        galvavoDatabase.withTransaction {
            playlistDAO.upsertLocal(playlist)
            if (firstSong != null) {
                playlistSongDAO.upsert(firstSong)
            }
            playlistSongDAO.deleteOrphanSongs()
        }

        if (firstSong != null) {
            // The toast is shown on `Dispatchers.Main`, while `run` itself may be on another
            // dispatcher.
            withContext(Dispatchers.Main) {
                Toast.makeText(app, "Song added to playlist ${params.title}", Toast.LENGTH_SHORT).show()
            }
        }

        // Analytics errors are ignored
        runCatching {
            // Any exception from the read-back or from the logger is caught by `runCatching`, so
            // `run` still completes.
            galvavoAnalytics.logPlaylistCreate(playlistDAO.getPlaylistById(playlist.id))
        }
    }
}
