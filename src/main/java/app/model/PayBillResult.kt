/*
 * Gson-mapped bill payment result with an integer rv and string rt.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PayBillResult(
    @SerializedName("rv") var rv: Int,
    @SerializedName("rt") var rt: String?
) : Serializable
