/*
 * Defines the Room table of songs keyed by song id, with a nullable title, manager and artist id
 * plus Boolean status flags stored as 0 or 1.
 */
package app.data.local.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "SongEntity"
)
/**
 * The artist id is a plain column with no declared foreign key, so Room does not check that a
 * matching ArtistEntity row exists.
 */
data class SongEntity(
    @PrimaryKey
    @ColumnInfo(name = "song_id")
    val songId: String,
    @ColumnInfo(name = "title", defaultValue = "NULL")
    val title: String?,

    @ColumnInfo(name = "is_premium", defaultValue = "0")
    val isPremium: Boolean,
    @ColumnInfo(name = "is_gray_out", defaultValue = "0")
    val isGrayOut: Boolean,
    @ColumnInfo(name = "is_downloadable", defaultValue = "0")
    val isDownloadable: Boolean,
    @ColumnInfo(name = "is_probably_downloaded", defaultValue = "0")
    val isProbablyDownloaded: Boolean,
    @ColumnInfo(name = "is_local", defaultValue = "0")
    val isLocal: Boolean,
    @ColumnInfo(name = "manager", defaultValue = "NULL")
    val manager: String?,
    @ColumnInfo(name = "artist_id", defaultValue = "NULL")
    val artistId: String?,
)
