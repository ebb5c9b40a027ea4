/*
 * Runs a song download end to end. A local HTTP server serves a song body, and
 * HttpProxyCacheServer streams it through its proxy into the music2 directory. The
 * SongCacheListener registered on the controller must then mark the song's row in an in-memory
 * Room database as probably downloaded. The test reads that flag with raw SQL and compares the
 * cached file with the served bytes.
 */
package app.playback

import android.net.Uri
import android.os.Looper
import androidx.room.Room
import app.data.local.LocalStore
import app.data.local.room.entities.SongEntity
import app.domain.cache.CacheSongUseCase
import com.danikula.videocache.Config
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.FileNameGenerator
import com.danikula.videocache.file.TotalSizeLruDiskUsage
import com.danikula.videocache.headers.HeaderInjector
import com.danikula.videocache.sourcestorage.DatabaseSourceInfoStorage
import com.galvavo.data.local.room.GalvavoDatabase
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SongCacheListenerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(app, GalvavoDatabase::class.java).build()
    /**
     * Port 0 lets the system choose a free port; the stream URL later reads the real one from
     * server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val body = ByteArray(200_000) { (it % 251).toByte() }

    @After
    fun close() {
        server.stop(0)
        db.close()
    }

    /**
     * A missing row, or any value other than 1, reads as not downloaded.
     */
    private fun isProbablyDownloaded(songId: String): Boolean =
        db.openHelper.readableDatabase.query("SELECT is_probably_downloaded FROM SongEntity WHERE song_id = ?", arrayOf(songId))
            .use { it.moveToFirst() && it.getInt(0) == 1 }

    @Test
    fun songStreamedThroughTheProxyIsKeptAsItsFileAndMarkedDownloaded() {
        server.createContext("/song_stream/") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val songs = db.songDao
        val song = runBlocking {
            songs.setSongs(listOf(SongEntity("s1", "Song", false, false, true, false, false, null, null)))
            songs.getSong("s1")!!
        }
        val dir = File(app.getExternalFilesDir(null) ?: app.filesDir, "music2")
        // The name generator keeps only the URL's last path segment, so the stream for s1 is
        // cached as music2/s1, the file the test expects LocalStore.songFile to return; no extra
        // request headers are added.
        val proxy = HttpProxyCacheServer(Config(
            dir,
            object : FileNameGenerator { override fun generate(url: String?) = Uri.parse(url).lastPathSegment },
            TotalSizeLruDiskUsage(104857600L),
            DatabaseSourceInfoStorage(app),
            object : HeaderInjector { override fun addHeaders(url: String?) = mutableMapOf<String, String>() }
        ))
        val controller = CacheController(app, proxy, CacheSongUseCase(songs, LocalStore(app)))
        val url = "http://127.0.0.1:${server.address.port}/song_stream/s1"

        // as PlaybackService starts caching a song that is not on the device
        controller.cacheListener = SongCacheListener(controller, song)
        controller.cacheListener?.let { controller.proxy.registerCacheListener(it, url) }
        // Reading every byte through the proxy URL both checks the content and drives the caching
        // that notifies the listener.
        assertArrayEquals(body, URL(proxy.getProxyUrl(url)).readBytes())

        // The flag is written asynchronously, so the loop idles the main looper and polls for up
        // to ten seconds before the final assertion.
        val deadline = System.currentTimeMillis() + 10_000
        while (!isProbablyDownloaded("s1") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(isProbablyDownloaded("s1"))
        assertArrayEquals(body, LocalStore(app).songFile(song).readBytes())
        proxy.shutdown()
    }
}
