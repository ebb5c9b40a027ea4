/*
 * Returns the stored playlist for a genre, refetching it from the remote API when it is missing,
 * not followed, or stale. A fetched playlist is written through the inherited upsert and then read
 * back from the database, so callers get the stored row. Each failed read or fetch falls back to
 * the copy read before the fetch.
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
import com.galvavo.exceptions.MissingParamsException

class GetAndFetchGenrePlaylistUseCase(
    app: Application,
    galvavoDatabase: GalvavoDatabase,
    artistDAO: ArtistDAO,
    playlistDAO: PlaylistDAO,
    playlistSongDAO: PlaylistSongDAO,
    songDAO: SongDAO,
    galvavoApi: GalvavoApi
) : BaseGetAndFetchRemotePlaylistWithSongsUseCase<GetAndFetchGenrePlaylistUseCase.Params?, Playlist>(
    app,
    galvavoDatabase,
    artistDAO,
    playlistDAO,
    playlistSongDAO,
    songDAO,
    galvavoApi
) {

    override suspend fun run(params: Params?): Playlist {
        // A null Params and a null genreId both end in MissingParamsException before any database
        // or network access.
        val genreId = params?.genreId ?: throw MissingParamsException()
        // The id is built from the genre id, so one genre always maps to the same stored row.
        val playlistId = "https://music.example/app/songs_get_by_genre/$genreId"
        // Read failures become null and so count as a missing playlist, which forces a fetch.
        val playlistFromDb = runCatching { playlistDAO.getPlaylistById(playlistId) }.getOrNull()
        // Refetch unless the stored playlist is followed and was synced within the last 12 hours (in ms)
        return when (playlistFromDb == null || !playlistFromDb.isFollowed || playlistFromDb.timeSinceSync > 43_200_000) {
            // When the fetch yields null, the elvis below returns the old stored copy, which may
            // be null; `!!` then throws NullPointerException.
            true -> galvavoApi.getGenreSongs(genreId).getOrNull()?.let { playlistWithSongs ->
                upsertRemotePlaylistWithSongs(playlistWithSongs.playlist, playlistWithSongs.songs, "PLAYLIST", false, special = false)
                // The row is read back by the built id, so if the upsert stored it under another
                // id, the old copy is returned.
                runCatching { playlistDAO.getPlaylistById(playlistId) }.getOrNull() ?: playlistFromDb
            } ?: playlistFromDb
            false -> playlistFromDb
        }!!
    }

    data class Params(val genreId: String?)
}
