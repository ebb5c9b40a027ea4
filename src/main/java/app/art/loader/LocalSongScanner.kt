package app.art.loader

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore

/**
 * Finds the music on the device through MediaStore. Each song's id is its content URI, which is
 * also what the player opens.
 */
class LocalSongScanner(private val context: Context) {

    class LocalSong(val songId: String?, val title: String?)

    fun scan(): List<LocalSong> {
        val collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE)
        val songs = mutableListOf<LocalSong>()
        context.contentResolver.query(
            collection, projection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
            MediaStore.Audio.Media.TITLE
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val uri = ContentUris.withAppendedId(collection, cursor.getLong(0))
                songs += LocalSong(uri.toString(), cursor.getString(1))
            }
        }
        return songs
    }
}
