/*
 * Builds a share intent for a playlist, first marking local, non-special playlists as shared in a
 * Room transaction, and logs the share to analytics.
 */
package app.domain.playlists

import android.content.Intent
import app.core.AnalyticsLogger
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistDaoImpl
import app.domain.BaseUseCase
import androidx.room.CoroutinesRoom
import com.galvavo.exceptions.MissingParamsException
import app.data.local.room.daos.SetPlaylistSharedCallable

class SharePlaylistUseCase(
  private val analytics: AnalyticsLogger,
  private val playlistDAO: PlaylistDAO
) : BaseUseCase<String?, Intent>() {

  override suspend fun run(params: String?): Intent {
    if (params.isNullOrEmpty()) throw MissingParamsException()

    val playlist = playlistDAO.getPlaylistById(params)!!

    val isLocal = playlist.isLocal
    val isSpecial = playlist.isSpecial

    // Remote or special playlists are shared without any change to stored state.
    if (isLocal && !isSpecial) {
      // The cast exposes the DAO implementation's database so the callable runs through
      // CoroutinesRoom with true as the transaction flag.
      val playlistDaoImpl = playlistDAO as PlaylistDaoImpl
      CoroutinesRoom.execute(
        playlistDaoImpl.database,
        true,
        SetPlaylistSharedCallable(playlistDaoImpl, true, params)
      )
    }

    // Analytics is logged on every successful share, whether or not the shared flag was written.
    analytics.logPlaylistShare(playlist)
    return playlist.createShareIntent()
  }
}
