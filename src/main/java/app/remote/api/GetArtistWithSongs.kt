/*
 * Loads an artist and its songs with a POST, asks the ads manager for the returned ad unit, then
 * builds a song result titled and illustrated by that artist.
 */
package app.remote.api

import app.dto.SongsGetByArtistDTO
import app.dto.ArtistDTO
import app.prefs.ApiResult

suspend fun GalvavoApi.getArtistWithSongs(artistId: String): ApiResult<SongResult> = ApiResult.wrap {
    val path = "songs_get_by_artist/$artistId"
    val data = createRequestWithDefaults(
        method = "POST",
        path = path,
        isData = true,
        ignoreCache = true
    ).`as`(SongsGetByArtistDTO::class.java).get()
    // The ad is requested before the checks below, so it is requested even when the response then
    // fails.
    adsManager.requestAd(data.ad_unit)
    val songs = data.songs
    // A null or empty song list throws through error(), and a null artist throws at the !! below,
    // leaving both failures to ApiResult.wrap.
    if (songs.isNullOrEmpty()) {
        error("Can not be empty")
    }
    val artist: ArtistDTO = data.artist!!
    // Attach the artist to every song of the response
    val enrichedSongs = songs.map { song -> song.copy(artistObject = artist) }
    buildSongResult(
        songHeader = null,
        items = enrichedSongs,
        sourceUrl = "https://music.example/app/songs_get_by_artist/$artistId",
        title = artist.title,
        coverArt = artist.pictureUrl
    )
}
