/*
 * Defines the Room table of artists, one row per artist id, whose title and picture URL may be
 * null and default to SQL NULL.
 */
package app.data.local.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "ArtistEntity"
)
data class ArtistEntity(
    @PrimaryKey
    @ColumnInfo(name = "artist_id")
    @JvmField
    val artistId: String,
    @ColumnInfo(name = "title", defaultValue = "NULL")
    @JvmField
    val title: String?,
    @ColumnInfo(name = "picture_url", defaultValue = "NULL")
    @JvmField
    val pictureUrl: String?
)
