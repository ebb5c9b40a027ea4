/*
 * Gson-mapped country that holds only a code, which may be null.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Country(
    @SerializedName("code") val code: String?
) : Serializable
