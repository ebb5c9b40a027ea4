/*
 * Checks that MediaSourceFactory picks a song's source. While no local file exists it streams
 * through HttpProxyCacheServer; once LocalStore holds the file, it plays that file. The test
 * builds a real GalvavoApi against a local Backend. It adds a proxy that caches in the song files'
 * directory under each URL's last segment, and a SimpleExoPlayer that must reach STATE_READY on
 * the stream.
 */
package app.media.player.source

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import app.billing.IabHelper
import app.core.BannerAdManager
import app.core.PremiumState
import app.data.local.LocalStore
import app.data.prefs.GeneralSharedPrefs
import app.model.Song
import app.playback.item.SongPlaybackItem
import app.remote.api.GalvavoApi
import backend.Backend
import com.danikula.videocache.Config
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.FileNameGenerator
import com.danikula.videocache.file.TotalSizeLruDiskUsage
import com.danikula.videocache.headers.HeaderInjector
import com.danikula.videocache.sourcestorage.DatabaseSourceInfoStorage
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.gms.common.GoogleApiAvailabilityLight
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MediaSourceFactoryTest {
    private val backend = Backend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun close() {
        // Clears the address property and stops the backend after the test.
        System.clearProperty(GalvavoApi.BASE_URL_PROPERTY)
        backend.close()
    }

    @Test
    fun songIsPlayedFromItsFileOrStreamedFromTheBackendThroughTheProxy() {
        // Set before the api is built, as in the other backend-backed tests.
        System.setProperty(GalvavoApi.BASE_URL_PROPERTY, backend.baseUrl)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putInt("com.google.android.gms.version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) }
        val prefs = GeneralSharedPrefs(app)
        val iabHelper = IabHelper(app)
        val api = GalvavoApi(app, prefs, iabHelper, BannerAdManager(app, PremiumState(prefs, iabHelper)))
        val store = LocalStore(app)
        val song = Song("s1", "Asubuhi", false, false, true, false, null, "a1", false, false, null)
        // Cached streams land in the same directory as downloaded songs, each named by the last
        // path segment of its URL.
        val proxy = HttpProxyCacheServer(Config(
            store.songFile(song).parentFile!!,
            object : FileNameGenerator { override fun generate(url: String?) = Uri.parse(url).lastPathSegment },
            TotalSizeLruDiskUsage(104857600L), DatabaseSourceInfoStorage(app),
            object : HeaderInjector { override fun addHeaders(url: String?) = api.getRequiredHeaders() }
        ))
        val factory = MediaSourceFactory(app, api, store, proxy)
        val player = SimpleExoPlayer.Builder(app).build()

        player.prepare(factory.create(SongPlaybackItem(song))!!)
        // The streamed URI is the backend address without its trailing "app/" plus the song's
        // stream path, wrapped by the proxy.
        assertEquals(proxy.getProxyUrl(backend.baseUrl.removeSuffix("app/") + "music_app/song_stream/s1"),
            player.currentMediaItem!!.playbackProperties!!.uri.toString())
        var steps = 0
        // Waits at most 1000 rounds, each 5 ms of real time and 10 ms of looper time, for the
        // stream to become playable.
        while (player.playbackState != Player.STATE_READY && steps++ < 1000) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
        }
        assertEquals(Player.STATE_READY, player.playbackState)

        // once the song's file is on the device it is played from there
        store.songFile(song).writeBytes(byteArrayOf(1, 2, 3))
        player.prepare(factory.create(SongPlaybackItem(song))!!)
        // The media item now points straight at the local file.
        assertEquals(Uri.fromFile(store.songFile(song)), player.currentMediaItem!!.playbackProperties!!.uri)
        // Releasing the player and shutting down the proxy stops their threads before the backend
        // closes.
        player.release()
        proxy.shutdown()
    }
}
