package app.model

import com.google.gson.annotations.SerializedName

/**
 * Smallest form for the preferences (issue 4): the stored country, known by its code.
 */
data class Country(
    @SerializedName("code") val code: String?
)
