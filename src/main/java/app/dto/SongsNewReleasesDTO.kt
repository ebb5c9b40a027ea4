/*
 * Gson reads a nullable song list and a nullable ad_unit string from JSON.
 */
package app.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SongsNewReleasesDTO(
    @SerializedName("songs")
    val songs: List<SongDTO>?,
    @SerializedName("ad_unit")
    val ad_unit: String?
) : Serializable
