package app.domain.playlists

import androidx.room.withTransaction
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.entities.PlaylistSongEntity
import app.domain.BaseUseCase
import android.app.Application
import android.widget.Toast
import com.galvavo.data.local.room.GalvavoDatabase
import com.galvavo.exceptions.MissingParamsException
import com.galvavo.service.download.DownloadService
import com.galvavo.workers.UploadSharedPlaylistWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddSongToLocalPlaylistUseCase(
    private val app: Application,
    private val galvavoDatabase: GalvavoDatabase,
    private val playlistDAO: PlaylistDAO,
    private val playlistSongDAO: PlaylistSongDAO,
) : BaseUseCase<AddSongToLocalPlaylistUseCase.Params?, Unit>() {

    data class Params(
        val playlistId: String?,
        val songId: String?
    )

    /**
     * Both checks run before any database read, so a null params object or a null field writes
     * nothing; empty strings still pass.
     */
    override suspend fun run(params: Params?) {
        val playlistId = params?.playlistId ?: throw MissingParamsException()
        val songId = params.songId ?: throw MissingParamsException()

        /**
         * A missing playlist makes the non-null assertion throw here, before the transaction.
         */
        val playlist = playlistDAO.getPlaylistById(playlistId)!!
        val playlistSong = PlaylistSongEntity(
            playlistId = playlistId,
            songId = songId,
            addedAt = System.currentTimeMillis()
        )
        /**
         * The orphan cleanup commits together with the upsert, so no state is left with only one
         * of them applied.
         */
        galvavoDatabase.withTransaction {
            playlistSongDAO.upsert(playlistSong)
            playlistSongDAO.deleteOrphanSongs()
        }

        /**
         * The flags come from the playlist as read before the insert.
         */
        if (playlist.isOffline) {
            DownloadService.start(app, playlist.playlistId)
        }
        if (playlist.isShared) {
            UploadSharedPlaylistWorker.enqueue(playlistId)
        }

        /**
         * Toast must be created and shown on the main thread, so this switches away from the
         * caller's dispatcher.
         */
        withContext(Dispatchers.Main) {
            Toast.makeText(app, "Song added to playlist", Toast.LENGTH_SHORT)
                .show()
        }
    }
}
