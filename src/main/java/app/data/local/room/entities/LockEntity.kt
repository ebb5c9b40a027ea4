/*
 * Defines the Room table of lock rows, each tagging a lock id with optional playlist, song and
 * artist ids.
 */
package app.data.local.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "LockEntity"
)
/**
 * A null id lets SQLite assign the key on insert.
 */
data class LockEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Int? = null,
    @ColumnInfo(name = "lock_id")
    @JvmField
    val lockId: String,
    @ColumnInfo(name = "playlist_id")
    val playlistId: String? = null,
    @ColumnInfo(name = "song_id")
    val songId: String? = null,
    @ColumnInfo(name = "artist_id")
    val artistId: String? = null
)
