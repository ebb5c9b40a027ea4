/*
 * Gson reads the "genres" JSON array into a nullable Genre list.
 */
package app.dto

import app.model.Genre
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SongGenresGetDTO(
    @SerializedName("genres")
    val genres: List<Genre>?
) : Serializable
