/*
 * Gson-mapped news item: the JSON keys id, content, title, thumb_url and artist bind to these
 * fields.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class News(
    @SerializedName("id") var id: Int,
    @SerializedName("content") var content: String?,
    @SerializedName("title") var title: String?,
    @SerializedName("thumb_url") var thumbUrl: String?,
    @SerializedName("artist") var artist: Int

) : Serializable
