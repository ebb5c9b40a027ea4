/*
 * Links songs to playlists in Room, keyed on the song and playlist pair so a song appears at most
 * once per playlist.
 */
package app.data.local.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "PlaylistSongEntity",
    primaryKeys = ["song_id", "playlist_id"]
)
data class PlaylistSongEntity(
    @ColumnInfo(name = "playlist_id")
    @JvmField
    val playlistId: String,
    @ColumnInfo(name = "song_id")
    @JvmField
    val songId: String,
    @ColumnInfo(name = "added_at", defaultValue = "9223372036854775807")
    val addedAt: Long
)
