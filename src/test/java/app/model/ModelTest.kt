/*
 * Checks model helpers under Robolectric. It covers how a playlist formats its song count, derives
 * a genre id and builds a share link for each kind of playlist. It also covers when a song counts
 * as downloaded, which depends on a file in the app's storage.
 */
package app.model

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ModelTest {

    /**
     * Only the id, type and song count vary; the other positional arguments stay fixed so each
     * assertion depends on one input.
     */
    private fun playlist(id: String, type: String?, songs: Int) =
        Playlist(id, type, "Hits", null, false, false, false, true, false, false, 0, 0, songs, 0)

    @Test
    fun playlistCountsSongsAndSharesByType() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("1 song", playlist("p1", null, 1).formatSongsCount(context))
        assertEquals("3 songs", playlist("p1", null, 3).formatSongsCount(context))

        // An id holding a songs_get_by_genre URL yields its last segment as genreId and a /genres/
        // link; type CHART gives a /chart/ link; any other playlist gets a /p/ link.
        val genre = playlist("http://x/songs_get_by_genre/afro", null, 0)
        assertEquals("afro", genre.genreId)
        assertTrue(genre.createShareIntent().getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/genres/afro?appShare"))
        val chart = playlist("top", "CHART", 0).createShareIntent()
        assertEquals("Check out Hits chart", chart.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(chart.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/chart/top?appShare"))
        assertTrue(playlist("p9", null, 0).createShareIntent().getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/p/p9?appShare"))
    }

    @Test
    fun songIsDownloadedOnlyWithANonEmptyFile() {
        val context = RuntimeEnvironment.getApplication()
        val song = Song("s1", "Song", false, false, true, false, null, "a1", false, false, Artist("a1", "Singer", null))
        val file = File(File(context.getExternalFilesDir(null) ?: context.filesDir, "music2"), "s1")
        file.parentFile!!.mkdirs()
        assertFalse(song.isDownloaded(context))
        // An existing but empty file still fails the check; only after three bytes are written
        // does it pass.
        file.writeBytes(ByteArray(0))
        assertFalse(song.isDownloaded(context))
        file.writeBytes(byteArrayOf(1, 2, 3))
        assertTrue(song.isDownloaded(context))
        assertTrue(song.createShareIntent()!!.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith(" by Singer"))
    }
}
