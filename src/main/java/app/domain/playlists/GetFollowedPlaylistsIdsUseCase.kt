/*
 * Joins the followed playlist ids from the DAO into one comma-separated string, so ids a and b
 * become "a,b".
 */
package app.domain.playlists

import app.data.local.room.daos.PlaylistDAO
import app.domain.BaseUseCase

internal class GetFollowedPlaylistsIdsUseCase(
  private val playlistDAO: PlaylistDAO
) : BaseUseCase<Unit, String>() {

  override suspend fun run(params: Unit): String {

    return playlistDAO.getFollowedPlaylistIds().joinToString(",")
  }
}
