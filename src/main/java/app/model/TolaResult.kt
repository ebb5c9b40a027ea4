/*
 * Gson-mapped result holding a nullable reference and a nullable phone string.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TolaResult(
    @SerializedName("reference") val reference: String?,
    @SerializedName("phone") val phone: String?
) : Serializable
