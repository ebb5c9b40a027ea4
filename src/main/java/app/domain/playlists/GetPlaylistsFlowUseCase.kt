/*
 * Exposes the DAO's observable list of visible playlists as a flow; params is ignored, so null is
 * accepted.
 */
package app.domain.playlists

import app.data.local.room.daos.PlaylistDAO
import app.domain.BaseFlowUseCase
import app.model.Playlist
import kotlinx.coroutines.flow.Flow

class GetPlaylistsFlowUseCase(
  private val playlistDAO: PlaylistDAO
) : BaseFlowUseCase<Unit, List<Playlist>>() {

  override fun buildFlow(params: Unit?): Flow<List<Playlist>> =
    playlistDAO.observeVisiblePlaylists()
}
