/*
 * Robolectric test of AlbumArtCache. A saved bitmap is found again by its id, the save evicts an
 * older oversized file, and an empty file reads as missing.
 */
package app.art.cache

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class AlbumArtCacheTest {

    @Test
    fun savedCoverIsFoundAndOldCoversBeyond20MbAreDropped() {
        val cache = AlbumArtCache(RuntimeEnvironment.getApplication())
        // An older cover of 21 MB: the next save brings the folder over its limit.
        val old = File(cache.cacheDir, "old_playlist")
        RandomAccessFile(old, "rw").use { it.setLength(21L * 1024 * 1024) }
        // Backdating by a minute makes this the older of the two files, so it is the one removed
        // when the new save takes the folder past the limit.
        old.setLastModified(System.currentTimeMillis() - 60_000)
        // Before the save the 21 MB file is still returned, so its later absence comes from the
        // save.
        assertEquals(old, cache.getCachedFile("old_playlist"))

        val saved = cache.saveBitmap("p1", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888))

        assertEquals(saved, cache.getCachedFile("p1"))
        assertNull(cache.getCachedFile("old_playlist"))
        // an empty file counts as missing
        File(cache.cacheDir, "empty").createNewFile()
        assertNull(cache.getCachedFile("empty"))
    }
}
