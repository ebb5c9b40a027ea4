/*
 * Deletes a playlist by id in a fixed order. It reads the playlist first, then removes it, its
 * song links and orphaned songs and artists in one transaction. After that it cancels the
 * playlist's downloads and, for shared playlists, enqueues remote deletion. It ends with a toast
 * on the main thread.
 */
package app.domain.playlists

import android.app.Application
import android.widget.Toast
import androidx.room.withTransaction
import com.galvavo.data.local.room.GalvavoDatabase
import app.data.local.room.daos.ArtistDAO
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.daos.SongDAO
import app.domain.BaseUseCase
import com.galvavo.exceptions.MissingParamsException
import com.galvavo.service.download.DownloadService
import com.galvavo.workers.DeleteSharedPlaylistWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeletePlaylistUseCase(
    private val app: Application,
    private val galvavoDatabase: GalvavoDatabase,
    private val playlistDAO: PlaylistDAO,
    private val playlistSongDAO: PlaylistSongDAO,
    private val songDAO: SongDAO,
    private val artistDAO: ArtistDAO
) : BaseUseCase<String?, Unit>() {

    override suspend fun run(id: String?) {
        // Both null and empty ids are rejected before any read or delete.
        if (id.isNullOrEmpty()) throw MissingParamsException()

        // Capture before the row is deleted — needed to pick the right cleanup path below
        val playlist = runCatching { playlistDAO.getPlaylistById(id) }.getOrNull()

        // The orphan sweeps run after the playlist and its links are removed; any failure rolls
        // all four deletes back together.
        galvavoDatabase.withTransaction {
            playlistDAO.deletePlaylist(id)
            playlistSongDAO.clearPlaylist(id)
            songDAO.deleteOrphanSongs()
            artistDAO.deleteOrphanArtists()
        }

        // Download cancellation runs outside the transaction, even when no stored playlist matched
        // the id.
        DownloadService.cancelPlaylistDownload(app, id)

        // Shared playlists are also removed remotely through DeleteSharedPlaylistWorker
        if (playlist?.isShared == true) {
            // This is skipped when the earlier lookup failed or returned null.
            DeleteSharedPlaylistWorker.enqueue(id)
        }

        withContext(Dispatchers.Main) {
            Toast.makeText(app, "Playlist deleted", Toast.LENGTH_SHORT).show()
        }
    }
}
