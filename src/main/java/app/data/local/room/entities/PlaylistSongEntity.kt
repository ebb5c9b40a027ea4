package app.data.local.room.entities

import androidx.room.Entity

/**
 * Composite key: a song appears at most once per playlist.
 */
@Entity(
    tableName = "playlist_songs",
    primaryKeys = ["playlistId", "songId"]
)
data class PlaylistSongEntity(
    val playlistId: String,
    val songId: String,
    val addedAt: Long
)
