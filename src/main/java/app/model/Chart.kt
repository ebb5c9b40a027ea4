/*
 * Gson-mapped chart reference whose id and title may both be null.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Chart(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?
) : Serializable
