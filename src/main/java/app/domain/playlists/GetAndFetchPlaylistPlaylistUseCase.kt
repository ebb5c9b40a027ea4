/*
 * Returns a playlist by id. A followed playlist that was synced recently enough is served from its
 * local copy. Otherwise its songs are fetched from the remote API, stored through the base class's
 * upsert, and the stored row is read back. A missing id raises MissingParamsException, and a
 * failed fetch falls back to the earlier local record.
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

class GetAndFetchPlaylistPlaylistUseCase(
    app: Application,
    galvavoDatabase: GalvavoDatabase,
    artistDAO: ArtistDAO,
    playlistDAO: PlaylistDAO,
    playlistSongDAO: PlaylistSongDAO,
    songDAO: SongDAO,
    galvavoApi: GalvavoApi,
) : BaseGetAndFetchRemotePlaylistWithSongsUseCase<GetAndFetchPlaylistPlaylistUseCase.Params?, Playlist>(
    app,
    galvavoDatabase,
    artistDAO,
    playlistDAO,
    playlistSongDAO,
    songDAO,
    galvavoApi
) {

    data class Params(
        val playlistId: String?,
    )

    override suspend fun run(
        params: Params?
    ): Playlist {
        /**
         * Both a null Params and a null playlistId end here.
         */
        val playlistId = params?.playlistId ?: throw MissingParamsException()

        /**
         * A DAO read that throws is treated the same as no stored row.
         */
        val record = runCatching { playlistDAO.getPlaylistById(playlistId) }.getOrNull()
        // A followed playlist synced within the last 12 hours is served from the local copy
        if (record?.isFollowed == true && record.timeSinceSync <= 43_200_000) {
            return record
        }

        /**
         * Reached when the record is absent, not followed or stale. With no remote result and no
         * record, the !! throws NullPointerException.
         */
        val playlistWithSongsDTO = galvavoApi.getPlaylistSongs(playlistId).getOrNull()
            ?: return record!!

        upsertRemotePlaylistWithSongs(
            playlistWithSongsDTO.playlist,
            playlistWithSongsDTO.songs,
            "PLAYLIST",
            followable = true,
            special = false
        )

        /**
         * Reads back by the id the server returned, so the freshly stored row is served. If that
         * read fails, the record read before the fetch is used instead.
         */
        return runCatching { playlistDAO.getPlaylistById(playlistWithSongsDTO.playlist.id) }
            .getOrNull() ?: record!!
    }
}
