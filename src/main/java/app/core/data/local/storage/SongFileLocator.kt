package app.core.data.local.storage

import android.content.Context
import app.model.Song
import java.io.File

/**
 * Where a song's file lives: "music2" under the external files folder, or the internal one when
 * external storage is unavailable (the folder the song cache writes to).
 */
object SongFileLocator {
    fun locate(context: Context, song: Song): File {
        // A local song's id is the path of its file on the device (LocalSongScanner).
        if (song.isLocal) return File(song.songId)
        val baseDir = context.getExternalFilesDir(null) ?: context.filesDir
        return File(File(baseDir, "music2"), song.songId)
    }
}
