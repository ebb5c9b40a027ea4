/*
 * Builds a stream that pairs a playlist with its songs, both observed by the same id from their
 * DAOs.
 */
package app.domain.playlists

import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.SongDAO
import app.domain.BaseFlowUseCase
import app.model.Playlist
import app.model.PlaylistWithSongs
import app.model.Song
import com.galvavo.exceptions.MissingParamsException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

class GetPlaylistWithSongsFlowUseCase(
  private val playlistDAO: PlaylistDAO,
  private val songDAO: SongDAO
) : BaseFlowUseCase<String?, PlaylistWithSongs>() {

  override fun buildFlow(params: String?): Flow<PlaylistWithSongs> {

    // The id check throws when the flow is built, not when it is collected.
    if (params.isNullOrEmpty()) throw MissingParamsException()

    // combine waits until each filtered source has emitted once, then emits a new pair whenever
    // either the playlist or its songs change; nulls are dropped, so a missing playlist produces
    // no emission.
    return combine(
        playlistDAO.observePlaylistById(params).filterNotNull(),
        songDAO.observePlaylistSongs(params).filterNotNull(),
        { playlist: Playlist, songs: List<Song> ->
          PlaylistWithSongs(playlist, songs)
        }
    )
  }
}
