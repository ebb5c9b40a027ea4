/*
 * Returns the new-releases playlist, always trying the remote API first with no freshness check.
 * The fetched playlist is upserted with special set to true and read back by the fixed id
 * "new_releases". When the fetch or the read-back gives nothing, the copy read before the fetch is
 * returned; if that is null too, `!!` throws NullPointerException.
 */
package app.domain.playlists

import android.app.Application
import app.data.local.room.daos.ArtistDAO
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.daos.SongDAO
import app.domain.BaseGetAndFetchRemotePlaylistWithSongsUseCase
import app.model.Playlist
import app.remote.api.GalvavoApi
import com.galvavo.data.local.room.GalvavoDatabase

class GetAndFetchNewReleasesPlaylistUseCase(
    app: Application,
    galvavoDatabase: GalvavoDatabase,
    artistDAO: ArtistDAO,
    playlistDAO: PlaylistDAO,
    playlistSongDAO: PlaylistSongDAO,
    songDAO: SongDAO,
    galvavoApi: GalvavoApi
) : BaseGetAndFetchRemotePlaylistWithSongsUseCase<Unit, Playlist>(
    app,
    galvavoDatabase,
    artistDAO,
    playlistDAO,
    playlistSongDAO,
    songDAO,
    galvavoApi
) {

    override suspend fun run(params: Unit): Playlist {
        val playlistId = "new_releases"
        // Read before the fetch so it can serve as the fallback.
        val playlistFromDb = runCatching { playlistDAO.getPlaylistById(playlistId) }.getOrNull()
        return (galvavoApi.getNewReleasesSongs().getOrNull()?.let { playlistWithSongs ->
            upsertRemotePlaylistWithSongs(playlistWithSongs.playlist, playlistWithSongs.songs, "PLAYLIST", false, special = true)
            // Only a row stored under "new_releases" is returned here; otherwise the pre-fetch
            // copy comes back.
            runCatching { playlistDAO.getPlaylistById(playlistId) }.getOrNull() ?: playlistFromDb
        } ?: playlistFromDb)!!
    }
}
