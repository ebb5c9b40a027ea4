/*
 * Recomputes a playlist's followed and offline flags from optional requests and the stored state,
 * and acts only on what changed. A follow change is logged, sent to the server's follow endpoint
 * and mirrored as a push topic subscription. Both flags are then written together in one Room
 * transaction, and only after that is a download started or cancelled.
 */
package app.domain.playlists

import android.app.Application
import android.net.Uri
import androidx.room.CoroutinesRoom
import app.core.AnalyticsLogger
import app.data.local.room.daos.SetFollowedAndOfflineCallable
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistDaoImpl
import app.domain.BaseUseCase
import app.remote.api.GalvavoApi
import app.remote.api.followPlaylist
import com.google.firebase.messaging.FirebaseMessaging
import com.galvavo.exceptions.MissingParamsException
import com.galvavo.service.download.DownloadService

class TogglePlaylistFollowedAndOfflineUseCase(
  private val app: Application,
  private val galvavoAnalytics: AnalyticsLogger,
  private val playlistDAO: PlaylistDAO,
  private val galvavoApi: GalvavoApi
) : BaseUseCase<TogglePlaylistFollowedAndOfflineUseCase.Params?, Unit>() {

  override suspend fun run(params: Params?) {
    params ?: throw MissingParamsException()
    // The playlist must already be stored; a missing row throws here.
    val playlist = playlistDAO.getPlaylistById(params.playlistId)!!
    val wasFollowed = playlist.isFollowed
    // A null request keeps the stored value, and asking for offline forces a follow:
    // followed=false with offline=true still gives true. Local playlists always end up unfollowed.
    val isFollowed = (params.followed == true || params.offline == true || (params.followed != false && wasFollowed)) && !playlist.isLocal
    val followPath = if (playlist.type == "ARTIST") "artist_follow" else "playlist_follow"
    // Push topic built from type and id, e.g. CHART "42" becomes "chart_42"; an artist's id is the
    // last segment of its playlist URL, as topic names take no URL.
    val topicId = when (playlist.type) {
      "CHART" -> "chart_" + params.playlistId
      "ARTIST" -> "artist_" + Uri.parse(params.playlistId).lastPathSegment
      else -> "playlist_" + params.playlistId
    }
    // For artists the server id is the last path segment of the stored URL, or null when it cannot
    // be taken.
    val serverId = if (playlist.type == "ARTIST") {
      runCatching { Uri.parse(playlist.playlistId).lastPathSegment }.getOrNull()
    } else playlist.playlistId

    // send data only if needed
    if (wasFollowed != isFollowed) {
      if (isFollowed) {
        galvavoAnalytics.logPlaylistFollow(playlist)
        galvavoApi.followPlaylist(followPath, serverId.toString(), true)
        FirebaseMessaging.getInstance().subscribeToTopic(topicId)
      } else {
        galvavoAnalytics.logPlaylistUnfollow(playlist)
        galvavoApi.followPlaylist(followPath, serverId.toString(), false)
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topicId)
      }
    }

    val wasMadeOffline = playlist.isOffline
    // Unfollowing also clears offline unless offline=true is asked: followed=false, offline=null
    // on an offline playlist gives false.
    val isMadeOffline = params.offline == true || (params.followed != false && params.offline != false && wasMadeOffline)

    if (wasMadeOffline != isMadeOffline) galvavoAnalytics.logPlaylistOffline(playlist)
    // store both flags in a single transaction
    val dao = playlistDAO as PlaylistDaoImpl
    // The cast is needed to reach the Room database for the transaction, so the DAO must be this
    // implementation.
    CoroutinesRoom.execute(dao.database, true, SetFollowedAndOfflineCallable(dao, isFollowed, isMadeOffline, params.playlistId))

    // Runs after both flags are stored, and only on an actual offline change.
    if (wasMadeOffline != isMadeOffline) {
      if (isMadeOffline) {
        DownloadService.start(app, params.playlistId)
      } else {
        DownloadService.cancelPlaylistDownload(app, params.playlistId)
      }
    }
  }

  data class Params(val playlistId: String, val followed: Boolean? = null, val offline: Boolean? = null)

}
