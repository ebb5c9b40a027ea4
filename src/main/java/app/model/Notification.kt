/*
 * Gson-mapped notification with a notify flag and nullable id, title, text and action strings,
 * serializable as a whole.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Notification(
    @SerializedName("notify") var notify: Boolean,
    @SerializedName("id") var id: String?,
    @SerializedName("title") var title: String?,
    @SerializedName("text") var text: String?,
    @SerializedName("action") var action: String?

) : Serializable
