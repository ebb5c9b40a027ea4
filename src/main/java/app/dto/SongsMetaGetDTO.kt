/*
 * Gson reads the "songs" JSON array into a nullable SongDTO list.
 */
package app.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SongsMetaGetDTO(
    @SerializedName("songs")
    val songs: List<SongDTO>?
) : Serializable
