package app.art.loader

import android.content.Context
import android.provider.MediaStore

/**
 * Finds the music on the device through MediaStore. Each song's id is the path of its file, which
 * is where the player reads it (SongFileLocator).
 */
class LocalSongScanner(private val context: Context) {

    class LocalSong(val songId: String?, val title: String?)

    fun scan(): List<LocalSong> {
        @Suppress("DEPRECATION")
        val projection = arrayOf(MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE)
        val songs = mutableListOf<LocalSong>()
        context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
            MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                songs += LocalSong(cursor.getString(0), cursor.getString(1))
            }
        }
        return songs
    }
}
