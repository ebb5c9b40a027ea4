/*
 * Reads a playlist and its ordered songs once and wraps them together, as a one-shot counterpart
 * of the observed stream.
 */
package app.domain.playlists

import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.SongDAO
import app.domain.BaseUseCase
import app.model.PlaylistWithSongs
import com.galvavo.exceptions.MissingParamsException

class GetPlaylistWithSongsUseCase(
  private val playlistDAO: PlaylistDAO,
  private val songDAO: SongDAO
) : BaseUseCase<String?, PlaylistWithSongs>() {

  override suspend fun run(params: String?): PlaylistWithSongs {
    // Blank ids throw before any query runs, and a missing playlist then fails at the non-null
    // assertion.
    if (params.isNullOrEmpty()) throw MissingParamsException()

    val playlist = playlistDAO.getPlaylistById(params)!!
    val playlistSongs = songDAO.getOrderedPlaylistSongs(params)
    return PlaylistWithSongs(playlist, playlistSongs)
  }
}
