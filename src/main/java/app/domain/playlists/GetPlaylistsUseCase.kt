/*
 * Reads the local playlists once from the DAO and returns them unchanged; it takes no input.
 */
package app.domain.playlists

import app.data.local.room.daos.PlaylistDAO
import app.domain.BaseUseCase
import app.model.Playlist

internal class GetPlaylistsUseCase(
  private val playlistDAO: PlaylistDAO
) : BaseUseCase<Unit, List<Playlist>>() {

  override suspend fun run(params: Unit): List<Playlist> =
    playlistDAO.getLocalPlaylists()

}
