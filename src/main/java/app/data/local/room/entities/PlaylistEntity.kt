/*
 * Defines the Room table of playlists keyed by playlist id, holding nullable descriptive text,
 * Boolean flags and two timestamps.
 */
package app.data.local.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "PlaylistEntity"
)
/**
 * Room stores each Boolean as an integer 0 or 1; column defaults, such as 0 for flags and
 * timestamps, apply only when a SQL insert or migration omits the column, since Room's generated
 * inserts bind every field.
 */
data class PlaylistEntity(
    @PrimaryKey
    @ColumnInfo(name = "playlist_id")
    @JvmField
    val playlistId: String,

    @ColumnInfo(name = "type", defaultValue = "NULL")
    @JvmField
    val type: String?,
    @ColumnInfo(name = "title", defaultValue = "NULL")
    @JvmField
    val title: String?,

    @ColumnInfo(name = "picture_url", defaultValue = "NULL")
    @JvmField
    val pictureUrl: String?,
    @ColumnInfo(name = "is_local", defaultValue = "0")
    val isLocal: Boolean,
    @ColumnInfo(name = "is_special", defaultValue = "0")
    val isSpecial: Boolean,
    @ColumnInfo(name = "is_offline", defaultValue = "0")
    val isOffline: Boolean,
    @ColumnInfo(name = "is_followable", defaultValue = "0")
    val isFollowable: Boolean,
    @ColumnInfo(name = "is_followed", defaultValue = "0")
    val isFollowed: Boolean,
    @ColumnInfo(name = "is_shared", defaultValue = "0")
    val isShared: Boolean,
    @ColumnInfo(name = "created_at", defaultValue = "0")
    val createdAt: Long,
    @ColumnInfo(name = "last_synced_at", defaultValue = "0")
    val lastSynced: Long
)
