/*
 * Gson reads the JSON keys genre, songs and ad_unit into three nullable fields.
 */
package app.dto

import app.model.Genre
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SongsGetByGenreDTO(
    @SerializedName("genre")
    val genre: Genre?,
    @SerializedName("songs")
    val songs: List<SongDTO>?,
    @SerializedName("ad_unit")
    val ad_unit: String?
) : Serializable
