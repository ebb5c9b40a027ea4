/*
 * Gson maps the "songs" and "artists" JSON arrays into two nullable lists of DTOs.
 */
package app.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchDTO(
    @SerializedName("songs")
    val songs: List<SongDTO>?,
    @SerializedName("artists")
    val artists: List<ArtistDTO>?
) : Serializable
