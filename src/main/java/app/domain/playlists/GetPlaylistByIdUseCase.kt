/*
 * Looks up one playlist by id in the local DAO.
 */
package app.domain.playlists

import app.data.local.room.daos.PlaylistDAO
import app.domain.BaseUseCase
import app.model.Playlist
import com.galvavo.exceptions.MissingParamsException

internal class GetPlaylistByIdUseCase(
  private val playlistDAO: PlaylistDAO
) : BaseUseCase<String?, Playlist>() {

  override suspend fun run(params: String?): Playlist {
    // Null and empty ids are rejected before the query, and a missing row fails at the non-null
    // assertion instead of returning null.
    if (params.isNullOrEmpty()) throw MissingParamsException()

    return playlistDAO.getPlaylistById(params)!!
  }
}
