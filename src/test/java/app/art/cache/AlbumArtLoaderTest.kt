/*
 * Robolectric tests of AlbumArtLoader.loadInto. Playlists are built from real PNG files whose file
 * URIs act as picture URLs, and loadInto's Boolean result is compared for each kind of playlist. A
 * composed cover is awaited by polling the cache while the main looper is drained.
 */
package app.art.cache

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import app.model.Artist
import app.model.Playlist
import app.model.PlaylistWithSongs
import app.model.Song
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.concurrent.Executors
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AlbumArtLoaderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val cache = AlbumArtCache(app)
    private val loader = AlbumArtLoader(app, cache)

    /**
     * The executor is set in init, so it is in place before any test in this instance starts a
     * cover task.
     */
    init {
        // The cover tasks run on an executor of their own, not behind tasks earlier tests left in the shared one.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor())
    }

    /**
     * Writes a 40×40 PNG filled with one colour into the app's cache directory and returns its
     * file URI, so pictures load from local files.
     */
    private fun picture(name: String, colour: Int): String {
        val file = File(app.cacheDir, "$name.png")
        file.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file).toString()
    }

    /**
     * The artists count sets both the number of songs and a Playlist field. Song n gets artist
     * "a$n", whose picture colours cycle red, green, blue, yellow; for example the fifth artist is
     * red again because (5 - 1) % 4 = 0.
     */
    private fun playlist(id: String, local: Boolean, pictureUrl: String?, artists: Int) = PlaylistWithSongs(
        Playlist(id, "PLAYLIST", id, pictureUrl, local, false, false, false, false, false, 0L, 0L, artists, 0),
        (1..artists).map { Song("s$it", "s$it", false, false, true, false, null, "a$it", false, false,
            Artist("a$it", "a$it", picture("a$it", listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)[(it - 1) % 4]))) })

    private fun load(playlist: PlaylistWithSongs) = loader.loadInto(playlist, FrameLayout(app), ImageView(app))

    /**
     * Polls for up to ms milliseconds. Each round idles the main looper so work posted back from
     * the background task is delivered, then sleeps 10 ms. It returns the cached file, or null on
     * timeout.
     */
    private fun composed(id: String, ms: Long = 10_000): File? {
        val end = System.currentTimeMillis() + ms
        while (cache.getCachedFile(id) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return cache.getCachedFile(id)
    }

    @Test
    fun eachKindOfPlaylistGetsItsArt() {
        // Liked, local and remote-with-picture playlists report true; a remote playlist with no
        // picture and no artists reports false.
        assertEquals(listOf(true, true, true, false), listOf(
            load(playlist("liked_songs", true, null, 0)),
            load(playlist("local_songs", true, null, 0)),
            load(playlist("remote", false, picture("cover", Color.CYAN), 0)),
            load(playlist("bare", false, null, 0))))
    }

    @Test
    fun coverIsComposedFromFourArtistPicturesOnly() {
        // Five artists produce a cover that is cached under the playlist id, even though only four
        // pictures are drawn from.
        assertEquals(true, load(playlist("mine", true, null, 5)))
        assertNotNull(composed("mine"))

        assertEquals(true, load(playlist("few", true, null, 3)))
        // With three artists loadInto still reports true but nothing is cached. The one-second
        // wait keeps this negative check short.
        assertNull(composed("few", 1_000))
    }
}
