/*
 * Gson-mapped promo screen: title, subtitle, button text, action, image and skip flag, all
 * nullable, so absent keys read as null.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PromoScreen(
    @SerializedName("title") var title: String?,
    @SerializedName("subtitle") var subtitle: String?,
    @SerializedName("button") var button: String?,

    @SerializedName("action") var action: String?,
    @SerializedName("image") var image: String?,

    @SerializedName("skip") var skip: Boolean?


) : Serializable
