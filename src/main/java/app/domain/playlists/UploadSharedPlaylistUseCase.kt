/*
 * Uploads a stored playlist's title and its song ids to the server, keyed by its playlistId. The
 * songs keep the order in which the song DAO returns them.
 */
package app.domain.playlists

import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.SongDAO
import app.domain.BaseUseCase
import app.remote.api.GalvavoApi
import app.remote.api.updateLocalPlaylist
import com.galvavo.exceptions.MissingParamsException

class UploadSharedPlaylistUseCase(
    private val playlistDAO: PlaylistDAO,
    private val songDAO: SongDAO,
    private val galvavoApi: GalvavoApi
) : BaseUseCase<String?, Unit>() {

  override suspend fun run(params: String?) {
    // A null or empty id is rejected.
    if (params.isNullOrEmpty()) throw MissingParamsException()

    // The playlist must exist; a missing row throws.
    val playlist = playlistDAO.getPlaylistById(params)!!
    val songs = songDAO.getOrderedPlaylistSongs(params)
    val remoteId = playlist.playlistId
    val title = playlist.title
    val songsIds = songs.map { it.songId }

    galvavoApi.updateLocalPlaylist(remoteId, title, 1, songsIds)

  }

}
