/*
 * Gson-mapped genre that carries just a name, null when absent.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Genre(
    @SerializedName("name") val name: String?
) : Serializable
