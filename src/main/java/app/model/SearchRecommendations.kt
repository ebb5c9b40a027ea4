/*
 * Gson-mapped search suggestions: an optional playlist with songs and an optional artist list.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchRecommendations(
    @SerializedName("playlist") val playlist: PlaylistWithSongs?,
    @SerializedName("artists") val artists: List<Artist>?
) : Serializable
