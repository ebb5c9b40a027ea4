/*
 * Answers a search query with fresh remote results, falling back to a locally stored playlist. The
 * stored copy is read before the network call so it can serve as a fallback. API results are then
 * written through the base class's upsert and read back.
 */
package app.domain.search

import android.app.Application
import app.data.local.room.daos.ArtistDAO
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.daos.SongDAO
import app.domain.BaseGetAndFetchRemotePlaylistWithSongsUseCase
import app.model.PlaylistWithSongs
import app.remote.api.GalvavoApi
import com.galvavo.data.local.room.GalvavoDatabase
import com.galvavo.exceptions.MissingParamsException

class SearchUseCase(
    app: Application,
    galvavoDatabase: GalvavoDatabase,
    artistDAO: ArtistDAO,
    playlistDAO: PlaylistDAO,
    playlistSongDAO: PlaylistSongDAO,
    songDAO: SongDAO,
    galvavoApi: GalvavoApi,
) : BaseGetAndFetchRemotePlaylistWithSongsUseCase<String?, PlaylistWithSongs>(
    app, galvavoDatabase, artistDAO, playlistDAO, playlistSongDAO, songDAO, galvavoApi
) {

    override suspend fun run(params: String?): PlaylistWithSongs {
        // Null and empty queries both fail here, before any database or network access.
        if (params.isNullOrEmpty()) {
            throw MissingParamsException()
        }

        // Search results are stored locally as a playlist keyed by the search URL
        val playlistId = "https://music.example/app/search?q=$params"

        // Any failure here, including the !! on a missing playlist row, becomes null instead of an
        // exception.
        val localResult = runCatching {
            PlaylistWithSongs(
                playlist = playlistDAO.getPlaylistById(
                    playlistId
                )!!,
                songs = songDAO.getOrderedPlaylistSongs(
                    playlistId
                )
            )
        }.getOrNull()

        // If the API call fails or returns null, the stored copy is returned. When there is also
        // no stored copy, the !! throws.
        val apiResult = galvavoApi.search(params).getOrNull() ?: return localResult!!

        upsertRemotePlaylistWithSongs(
            playlistDto = apiResult.playlist,
            songs = apiResult.songs,
            "PLAYLIST",
            false,
            false
        )

        // Reads back under the same search-URL id. This becomes null if that row is absent after
        // the write.
        val upsertResult = runCatching {
            PlaylistWithSongs(
                playlist = playlistDAO.getPlaylistById(playlistId)!!,
                songs = songDAO.getOrderedPlaylistSongs(playlistId)
            )
        }.getOrNull()

        return upsertResult ?: localResult!!
    }
}
