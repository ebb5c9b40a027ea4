package app.model

import com.google.gson.annotations.SerializedName

/**
 * Smallest form for the preferences (issue 4): the stored activation and its premium flag; the
 * use cases and the API add the members they read.
 */
data class Activation(
    @SerializedName("id") val id: Int = -1,
    @SerializedName("premium") val isPremium: Boolean? = null
)
