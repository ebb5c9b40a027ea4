/*
 * One playlist's id, title and thumbnail address, read from JSON; as a data class, its equality
 * compares all three fields.
 */
package app.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PlaylistDto(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String?,
    @SerializedName("thumb_url") val thumbUrl: String?
) : Serializable
