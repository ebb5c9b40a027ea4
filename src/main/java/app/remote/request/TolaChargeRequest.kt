package app.remote.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A Tola mobile-money charge, sent as form fields under the serialized names.
 */
data class TolaChargeRequest(
    @SerializedName("amount") val amount: String,
    @SerializedName("amount_type") val amountType: String,
    @SerializedName("channel") val channel: String,
    @SerializedName("currency") val currency: String,
    @SerializedName("reference") val reference: String,
    @SerializedName("msisdn") val msisdn: String,
    @SerializedName("type") val type: String,
    @SerializedName("target") val target: String
) : Serializable
