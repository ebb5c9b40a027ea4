package com.galvavo.domain.playlists

import android.app.Application
import app.data.local.room.daos.ArtistDAO
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.daos.SongDAO
import app.domain.BaseGetAndFetchRemotePlaylistWithSongsUseCase
import app.model.Playlist
import app.remote.api.GalvavoApi
import app.remote.api.getArtistWithSongs
import com.galvavo.data.local.room.GalvavoDatabase
import com.galvavo.exceptions.MissingParamsException

class GetAndFetchArtistPlaylistUseCase(
    application: Application,
    database: GalvavoDatabase,
    artistDao: ArtistDAO,
    playlistDao: PlaylistDAO,
    playlistSongDao: PlaylistSongDAO,
    songDao: SongDAO,
    galvavoApi: GalvavoApi,
) :
    BaseGetAndFetchRemotePlaylistWithSongsUseCase<GetAndFetchArtistPlaylistUseCase.Params?, Playlist>(
        application,
        database,
        artistDao,
        playlistDao,
        playlistSongDao,
        songDao,
        galvavoApi
    ) {

    override suspend fun run(params: Params?): Playlist {
        // A null params object and a null artistId both end in MissingParamsException.
        val artistId = params?.artistId ?: throw MissingParamsException()

        // Artist playlists are stored locally under the artist endpoint URL followed by the artist id.
        val playlistId = "https://music.example/app/songs_get_by_artist/$artistId"
        // Any DAO failure is treated as a cache miss, so the network fetch still runs.
        val cachedPlaylist = runCatching { playlistDAO.getPlaylistById(playlistId) }.getOrNull()
        // Return the cached result if it is marked as followed and it is not more than 12 hours old.
        if(cachedPlaylist != null && cachedPlaylist.isFollowed && cachedPlaylist.timeSinceSync <= 43200000) return cachedPlaylist

        // If the fetch fails, any cached entry is returned even when stale or not followed; with
        // no cached entry, the !! throws NullPointerException.
        val artistSongs =  galvavoApi.getArtistWithSongs(artistId).getOrNull() ?: return cachedPlaylist!!
        // The API's playlist (not the same as the UI model 'Playlist')
        val playlistDto = artistSongs.playlist
        val songsList = artistSongs.songs

        // Store the fetched playlist and its songs locally
        upsertRemotePlaylistWithSongs(playlistDto, songsList, "ARTIST", followable = true, special = false)

        // Read back the stored playlist, falling back to the cached one.
        return runCatching { playlistDAO.getPlaylistById(playlistId) }.getOrNull() ?: cachedPlaylist!!
    }

    /**
     * artistId is nullable, so a missing id surfaces as MissingParamsException in run rather than
     * at construction.
     */
    data class Params(val artistId: String?)
}
