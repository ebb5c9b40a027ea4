/*
 * Gson-mapped payment method; every field, amount included, is nullable, so a missing JSON key
 * stays null.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaymentMethod(
    @SerializedName("type") var type: String?,
    @SerializedName("title") var title: String?,
    @SerializedName("info") var info: String?,
    @SerializedName("amount") var amount: Double?
) : Serializable
