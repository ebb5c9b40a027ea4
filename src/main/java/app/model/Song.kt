/*
 * Song record that checks whether its file is on the device, builds its stream URL from songId and
 * builds a plain-text share intent. The file path comes from SongFileLocator, and the share link
 * and stream URL both append songId as it is.
 */
package app.model

import android.content.Context
import android.content.Intent
import app.core.data.local.storage.SongFileLocator
import java.io.File
import java.io.Serializable

data class Song(
    val songId: String,
    val title: String?,
    val isPremium: Boolean,
    val isGrayOut: Boolean,
    val isDownloadable: Boolean,
    val isLocal: Boolean,
    val manager: String?,
    val artistId: String?,
    val isOffline: Boolean,
    val isLiked: Boolean,
    @JvmField
    val artist: Artist?
) : Serializable {

    fun isDownloaded(context: Context): Boolean {
        val file: File = SongFileLocator.locate(context, this)
        // A file that exists but is empty, or a path that is a directory, counts as not
        // downloaded.
        return file.exists() && file.isFile && file.length() > 0
    }

    val streamUrl: String
        get() {
            return "https://music.example/music_app/song_stream/" + songId
        }


    fun createShareIntent(): Intent? {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        // The by-artist suffix appears only when artist is non-null, so a null artist leaves the
        // title alone.
        val subject =
            "Check out the song.. " + title + "" + if (artist == null) "" else " by " + artist.name
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, "$subject\nhttps://music.example/song/${songId}?appshare")
        return sendIntent
    }
}
