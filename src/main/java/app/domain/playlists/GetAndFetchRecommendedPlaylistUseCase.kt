/*
 * Refreshes the recommendations playlist on every call. The stored copy is read first, then remote
 * recommendations are fetched, upserted as a special, non-followable playlist and read back by the
 * same fixed id. There is no freshness check, so the local copy is returned only when the remote
 * call yields nothing or the reread fails.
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

class GetAndFetchRecommendedPlaylistUseCase(
    app: Application,
    galvavoDatabase: GalvavoDatabase,
    artistDAO: ArtistDAO,
    playlistDAO: PlaylistDAO,
    playlistSongDAO: PlaylistSongDAO,
    songDAO: SongDAO,
    galvavoApi: GalvavoApi,
) : BaseGetAndFetchRemotePlaylistWithSongsUseCase<Unit, Playlist>(
    app,
    galvavoDatabase,
    artistDAO,
    playlistDAO,
    playlistSongDAO,
    songDAO,
    galvavoApi
) {

    override suspend fun run(
        params: Unit
    ): Playlist {
        // The recommended playlist is stored locally under a fixed id
        val record = runCatching { playlistDAO.getPlaylistById("recommendations") }.getOrNull()

        val playlistWithSongsDTO = galvavoApi.getRecommendationsSongs().getOrNull()
            ?: return record!!

        upsertRemotePlaylistWithSongs(
            playlistWithSongsDTO.playlist,
            playlistWithSongsDTO.songs,
            "PLAYLIST",
            followable = false,
            special = true
        )
        // Reads back by the fixed id, not the id in the fetched playlist. If the server used
        // another id, this finds the older stored row, not the new one.
        return runCatching { playlistDAO.getPlaylistById("recommendations") }
            .getOrNull() ?: record!!
    }
}
