/*
 * Gson-mapped playlist summary whose title and pictureUrl override TitledItem members, so it works
 * wherever TitledItem is expected.
 */
package app.model

import app.lifecycle.ui.list.TitledItem
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PlaylistMeta(
    @SerializedName("playlist_id") val playlistId: String,
    @SerializedName("title") override val title: String?,
    @SerializedName("picture_url") override val pictureUrl: String?
) : Serializable, TitledItem
