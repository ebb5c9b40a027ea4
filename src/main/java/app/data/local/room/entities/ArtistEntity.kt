package app.data.local.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "artists"
)
/**
 * Artist row keyed by artistId; title and pictureUrl may be null.
 */
data class ArtistEntity(
    @PrimaryKey
    val artistId: String,
    val title: String?,
    val pictureUrl: String?
)
