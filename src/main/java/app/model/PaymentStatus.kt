package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * State of a Tola / M-Pesa charge; neither paid nor failed means it is still pending.
 */
data class PaymentStatus(
    @SerializedName("paid") val isPaid: Boolean = false,
    @SerializedName("failed") val isFailed: Boolean = false,
    @SerializedName("message") val message: String? = null
) : Serializable
