package app.remote.api

import app.model.PromoScreen
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The server's answer before a song is streamed: whether it may play, an ad first, a message to
 * show and a promo screen to offer.
 */
data class PlayResult(
    @SerializedName("playable") val isPlayable: Boolean = false,
    @SerializedName("show_ad") val showAd: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("prompt") val prompt: PromoScreen? = null
) : Serializable
