/*
 * Bundles one artist, a song list and an ad_unit string, each nullable, as read by Gson.
 */
package app.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SongsGetByArtistDTO(
    @SerializedName("artist")
    val artist: ArtistDTO?,
    @SerializedName("songs")
    val songs: List<SongDTO>?,
    @SerializedName("ad_unit")
    val ad_unit: String?
) : Serializable
