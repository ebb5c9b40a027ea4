package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The server's activation state: the promo screen and hotpoint (toast) to show once, the premium
 * flag and the import status. Stored as JSON by GeneralSharedPrefs.
 */
data class Activation(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("screen") val screen: PromoScreen? = null,
    @SerializedName("toast") val toast: String? = null,
    @SerializedName("premium") val premium: Boolean? = null
) : Serializable {
    val promoScreen: PromoScreen? get() = screen
    val hotpoint: String? get() = toast
    val isPremium: Boolean? get() = premium
}
