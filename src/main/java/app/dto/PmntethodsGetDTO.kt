/*
 * Gson reads the "methods" JSON array into a nullable PaymentMethod list.
 */
package app.dto

import app.model.PaymentMethod
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PmntethodsGetDTO(
    @SerializedName("methods")
    val methods: List<PaymentMethod>?
) : Serializable
