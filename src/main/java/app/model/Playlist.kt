/*
 * Holds a playlist's state and derives from it an editability flag, a genre id, the time since the
 * last sync, a localized song count and a share intent. The share intent reads the genre id to
 * pick its link, so a genre playlist gets a genre link unless its type is CHART.
 */
package app.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galvavo.mdundoapp.R
import java.io.Serializable

data class Playlist(
    @JvmField
    val playlistId: String,
    val type: String?,
    val title: String?,
    @JvmField
    val pictureUrl: String?,
    @JvmField
    val isLocal: Boolean,
    @JvmField
    val isSpecial: Boolean,
    val isOffline: Boolean,
    val isFollowable: Boolean,
    val isFollowed: Boolean,
    val isShared: Boolean,


    val createdAt: Long,
    val lastSynced: Long,
    val songsCount: Int,
    val downloadedSongsCount: Int
) : Serializable {

    /**
     * Since && binds tighter than ||, a followable or local playlist is editable unless special,
     * and the one with id liked_songs is editable even when special.
     */
    val isEditable: Boolean
        get() = (isFollowable || isLocal) && !isSpecial || "liked_songs" == playlistId

    fun formatSongsCount(context: Context): String {
        // songsCount both picks the plural form and fills the format argument, so a count of 1
        // selects the singular text.
        return context.resources.getQuantityString(
            R.plurals.numberOfSongs,
            songsCount,
            songsCount
        )
    }

    // Genre playlists carry the genre id as the last segment of their id URI
    val genreId: String?
        get() {
            // An id without the genre marker gives null, and any failure while parsing also gives
            // null instead of throwing.
            return try {
                if (playlistId.contains("songs_get_by_genre")) Uri.parse(playlistId)
                    .lastPathSegment else null
            } catch (t: Throwable) {
                null
            }
        }
    /**
     * Milliseconds since lastSynced; a lastSynced of 0 yields the full current epoch time.
     */
    val timeSinceSync: Long
        get() = System.currentTimeMillis() - lastSynced

    fun createShareIntent(): Intent {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        val subject = "Check out " + title + " " + if ("CHART" == type) "chart" else "playlist"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        val url: String
        // A CHART type takes precedence over a genre id; only playlists with neither get the /p/
        // link with the raw playlist id.
        url = if ("CHART" == type) {
            "http://music.example/chart/" + playlistId + "?" + "appShare"
        } else if (genreId != null) {
            "http://music.example/genres/" + genreId + "?" + "appShare"
        } else {
            "http://music.example/p/" + playlistId + "?" + "appShare"
        }
        sendIntent.putExtra(Intent.EXTRA_TEXT, "$subject\n$url")
        return sendIntent
    }

}
