package com.galvavo.domain.playlists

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

class GetAndFetchChartPlaylistUseCase(
    application: Application,
    database: GalvavoDatabase,
    artistDao: ArtistDAO,
    playlistDao: PlaylistDAO,
    playlistSongDao: PlaylistSongDAO,
    songDao: SongDAO,
    galvavoApi: GalvavoApi,
) :
    BaseGetAndFetchRemotePlaylistWithSongsUseCase<GetAndFetchChartPlaylistUseCase.Params?, Playlist>(
        application,
        database,
        artistDao,
        playlistDao,
        playlistSongDao,
        songDao,
        galvavoApi
    ) {

    override suspend fun run(params: Params?): Playlist {
        // Null params or a null chartId throws MissingParamsException.
        val chartId = params?.chartId ?: throw MissingParamsException()

        // The chart id itself is the local playlist key, unlike artist playlists, which use a
        // URL-based key. DAO failures count as a cache miss.
        val cachedPlaylist = runCatching { playlistDAO.getPlaylistById(chartId) }.getOrNull()
        // Return the cached result if it is marked as followed and it is not more than 12 hours old.
        if(cachedPlaylist != null && cachedPlaylist.isFollowed && cachedPlaylist.timeSinceSync <= 43200000) return cachedPlaylist

        // On fetch failure the cached entry is returned regardless of age or follow state; with
        // none cached, the !! throws NullPointerException.
        val chartSongs =  galvavoApi.getChartSongs(chartId).getOrNull() ?: return cachedPlaylist!!
        // The API's playlist (not the same as the UI model 'Playlist')
        val playlistDto = chartSongs.playlist
        val songsList = chartSongs.songs

        // Store the fetched playlist and its songs locally
        upsertRemotePlaylistWithSongs(playlistDto, songsList, "CHART", followable = true, special = false)

        // Read back the stored playlist, falling back to the cached one.
        return runCatching { playlistDAO.getPlaylistById(chartId) }.getOrNull() ?: cachedPlaylist!!
    }

    data class Params(val chartId: String?)
}
