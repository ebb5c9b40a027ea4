/*
 * A playlist in Gson's old JSON shape, with its songs held inline. Its id is its whole identity:
 * equality, hashing and the system-playlist check all read it alone. The string form shows only a
 * song count, never the songs themselves.
 */
package app.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.UUID

class OldStoragePlaylistDTO : Serializable {

    /**
     * When the JSON has no "id", the UUID made at construction stays, so two such playlists never
     * compare equal.
     */
    @SerializedName("id")
    val id: String = UUID.randomUUID().toString()
    @SerializedName("title")
    val title: String? = null
    @SerializedName("thumb_url")
    val thumbUrl: String? = null
    @SerializedName("songs")
    val songs: List<OldStorageSongDTO> = ArrayList()
    @SerializedName("local")
    val isLocal: Boolean = false
    @SerializedName("offline")
    val isOffline: Boolean = false

    @SerializedName("followable")
    val isFollowable: Boolean = true

    @SerializedName("lastSyncTimestamp")
    val lastSyncTimestamp: Long = 0

    @SerializedName("playlistType")
    val playlistType: String = "PLAYLIST"

    /**
     * True only for the fixed ids in SYSTEM_PLAYLIST_IDS.
     */
    val isSystemPlaylist: Boolean
        get() = SYSTEM_PLAYLIST_IDS.contains(id)

    /**
     * Only id decides equality; title, songs and flags are ignored.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is OldStoragePlaylistDTO && (this === other || id == other.id)
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        // Only the number of songs is printed, which keeps the output short for long playlists.
        return "Playlist{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", thumb_url='" + thumbUrl + '\'' +
                ", local=" + isLocal +
                ", songs=" + songs.size +
                '}'
    }


    companion object {
        /**
         * Membership is an exact, case-sensitive match on id.
         */
        val SYSTEM_PLAYLIST_IDS = listOf(
            "recent_songs",
            "local_songs",
            "new_releases",
            "recommendations"
        )
    }
}
