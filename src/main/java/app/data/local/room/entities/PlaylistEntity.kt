package app.data.local.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "playlists"
)
/**
 * Playlist row keyed by playlistId; only type, title and pictureUrl are nullable.
 */
data class PlaylistEntity(
    @PrimaryKey
    val playlistId: String,

    val type: String?,
    val title: String?,

    val pictureUrl: String?,
    val isLocal: Boolean,
    val isSpecial: Boolean,
    val isOffline: Boolean,
    val isFollowable: Boolean,
    val isFollowed: Boolean,
    val isShared: Boolean,
    val createdAt: Long,
    val lastSynced: Long
)
