/*
 * Removes one song from a playlist inside a Room transaction and, if the playlist is shared,
 * queues an upload of the changed playlist.
 */
package app.domain.playlists

import app.data.local.room.daos.DeleteSongFromPlaylistCallable
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.daos.PlaylistSongDaoImpl
import app.domain.BaseUseCase
import androidx.room.CoroutinesRoom
import com.galvavo.exceptions.MissingParamsException
import com.galvavo.workers.UploadSharedPlaylistWorker

internal class RemoveSongFromLocalPlaylistUseCase(
  private val playlistDAO: PlaylistDAO,
  private val playlistSongDAO: PlaylistSongDAO
) : BaseUseCase<RemoveSongFromLocalPlaylistUseCase.Params?, Unit>() {

  /**
   * Both fields are nullable so callers can pass raw values; run throws if either one is null.
   */
  data class Params(
    val playlistId: String?,
    val songId: String?
  )

  override suspend fun run(params: Params?) {
    val playlistId = params?.playlistId
    val songId = params?.songId

    if (playlistId == null || songId == null) {
      throw MissingParamsException()
    }

    /**
     * The playlist is read before the delete so its shared flag is known afterwards; a missing id
     * fails here, before anything is deleted.
     */
    val playlist = playlistDAO.getPlaylistById(playlistId)!!
    /**
     * The cast to the implementation exposes its database handle, which CoroutinesRoom needs to
     * run the delete callable with true as the transaction flag.
     */
    val playlistSongDaoImpl = playlistSongDAO as PlaylistSongDaoImpl
    CoroutinesRoom.execute(
      playlistSongDaoImpl.database,
      true,
      DeleteSongFromPlaylistCallable(playlistSongDaoImpl, playlistId, songId)
    )

    // Uploads will only proceed if shared
    if (playlist.isShared) {
      // Only shared playlists enqueue the upload worker; for the others the change stays local.
      UploadSharedPlaylistWorker.enqueue(playlistId = playlistId)
    }
  }
}
