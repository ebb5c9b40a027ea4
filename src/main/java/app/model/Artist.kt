package app.model

import java.io.Serializable

/**
 * A row of the Room view `Artist` (artist_id, title, picture_url); the title column is the artist's name.
 */
data class Artist(
    val id: String,
    val name: String?,
    @JvmField
    val pictureUrl: String?
) : Serializable
