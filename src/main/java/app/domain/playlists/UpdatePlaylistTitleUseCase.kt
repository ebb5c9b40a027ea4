/*
 * Stores a new playlist title inside a Room transaction, then reads the playlist back to log the
 * update. A failure while reading back or logging is swallowed, so the stored title stands.
 */
package app.domain.playlists

import androidx.room.CoroutinesRoom
import app.core.AnalyticsLogger
import app.data.local.room.daos.UpdatePlaylistTitleCallable
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistDaoImpl
import app.domain.BaseUseCase
import com.galvavo.exceptions.MissingParamsException

class UpdatePlaylistTitleUseCase(private val galvavoAnalytics: AnalyticsLogger, private val playlistDAO: PlaylistDAO) : BaseUseCase<UpdatePlaylistTitleUseCase.Params?, Unit>() {

  override suspend fun run(params: Params?) {
    // A null params or a null id both throw.
    val playlistId = params?.playlistId ?: throw MissingParamsException()
    // write the new title in a transaction
    val dao = playlistDAO as PlaylistDaoImpl
    CoroutinesRoom.execute(dao.database, true, UpdatePlaylistTitleCallable(dao, params.title, playlistId))
    runCatching {
      val playlist = playlistDAO.getPlaylistById(playlistId)
      galvavoAnalytics.logPlaylistUpdate(playlist)
    }
  }

  /**
   * playlistId is nullable but required.
   */
  data class Params(val playlistId: String?, val title: String)

}
