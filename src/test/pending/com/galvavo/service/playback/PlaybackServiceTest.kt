// Draft (issue 7), run once against throw-away stand-ins for GalvavoApp, PlaybackActivity, the API and the queue/like use cases: move to src/test/java once PlaybackService and MediaNotificationController compile, with the real classes injected.
package com.galvavo.service.playback

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.billing.IabHelper
import app.core.AnalyticsLogger
import app.core.PremiumState
import app.data.local.LocalStore
import app.data.prefs.GeneralSharedPrefs
import app.data.local.room.entities.SongEntity
import app.domain.airtime.AddAirtimeUseCase
import app.domain.airtime.IncreaseNumberOfPlaysUseCase
import app.domain.airtime.ResetAirtimeUseCase
import app.domain.cache.CacheSongUseCase
import app.domain.files.RemoveSongFileUseCase
import app.domain.likedsongs.GeneralPrefsUseCase
import app.domain.likedsongs.ToggleLikedSongUseCase
import app.domain.playback.CreatePlaybackUseCase
import app.domain.recentsongs.SubmitRecentSongUseCase
import app.domain.songs.GetSongByIdFlowUseCase
import app.media.player.PlaybackController
import app.media.player.source.MediaSourceFactory
import app.model.Playlist
import app.model.PlaylistWithSongs
import app.model.Song
import app.playback2.CacheController
import app.playback2.item.LikeablePlaybackTrack
import app.remote.api.GalvavoApi
import app.remote.api.PlayResponse
import androidx.room.Room
import com.danikula.videocache.Config
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.FileNameGenerator
import com.danikula.videocache.file.TotalSizeLruDiskUsage
import com.danikula.videocache.headers.HeaderInjector
import com.danikula.videocache.sourcestorage.DatabaseSourceInfoStorage
import com.galvavo.data.local.room.GalvavoDatabase
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RConfig
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

class PlaybackTestApp : Application(), HasAndroidInjector {
    var inject: (PlaybackService) -> Unit = {}
    override fun androidInjector() = AndroidInjector<Any> { inject(it as PlaybackService) }
}

@RunWith(RobolectricTestRunner::class)
@RConfig(application = PlaybackTestApp::class)
class PlaybackServiceTest {
    private val app = RuntimeEnvironment.getApplication() as PlaybackTestApp
    private fun song(id: String) = Song(id, "Title $id", false, false, true, false, null, null, false, false, null)
    private val songs = listOf(song("s1"), song("s2"), song("s3"))
    private val api = GalvavoApi()
    private val toggle = ToggleLikedSongUseCase()

    private fun wav(): ByteArray {
        val samples = 8000
        return ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + samples * 2); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(samples * 2)
        }.array()
    }

    private fun idle(ms: Long) {
        repeat((ms / 10).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS) }
    }

    @Test
    fun flow() {
        val store = LocalStore(app)
        val backend = backend.Backend()
        System.setProperty("api.base.url", backend.baseUrl)
        songs.drop(1).forEach { store.songFile(it).apply { parentFile!!.mkdirs() }.writeBytes(wav()) }
        api.answers["s1"] = PlayResponse(null, null, false, true)
        val prefs = GeneralSharedPrefs(app)
        val db = Room.inMemoryDatabaseBuilder(app, GalvavoDatabase::class.java).build()
        val proxy = HttpProxyCacheServer(Config(store.songFile(songs[0]).parentFile!!,
            object : FileNameGenerator { override fun generate(url: String?) = url!!.substringAfterLast('/') },
            TotalSizeLruDiskUsage(1000000L), DatabaseSourceInfoStorage(app),
            object : HeaderInjector { override fun addHeaders(url: String?) = mutableMapOf<String, String>() }))
        val analytics = AnalyticsLogger(FirebaseAnalytics.getInstance(app), PremiumState(prefs, IabHelper(app)))
        app.inject = {
            it.galvavoApi = api
            it.analyticsLogger = analytics
            it.createPlaybackUseCase = CreatePlaybackUseCase(mapOf("p1" to PlaylistWithSongs(Playlist("p1", "PLAYLIST", "P", null, false, false, false, true, false, false, 0, 0, 3, 0), songs)))
            it.submitRecentSongUseCase = SubmitRecentSongUseCase()
            it.toggleLikedSongUseCase = toggle
            it.getSongByIdFlowUseCase = GetSongByIdFlowUseCase(songs.associateBy { s -> s.songId })
            it.likedSongsPromptUseCase = GeneralPrefsUseCase(prefs)
            it.removeSongFileUseCase = RemoveSongFileUseCase()
            it.mediaSourceFactory = MediaSourceFactory(app, api, store, proxy)
            it.playbackController = PlaybackController(AddAirtimeUseCase(prefs), ResetAirtimeUseCase(prefs), IncreaseNumberOfPlaysUseCase(prefs), analytics)
            it.cacheController = CacheController(app, proxy, CacheSongUseCase(db.settingsDao, store))
        }
        kotlinx.coroutines.runBlocking { db.settingsDao.setSongs(listOf(SongEntity("s1", "t", false, false, true, false, false, null, null))) }
        PlaybackService.startPlayback(app, "p1", "s1")
        val intent = shadowOf(app).nextStartedService
        val controller = Robolectric.buildService(PlaybackService::class.java, intent).create().startCommand(0, 1)
        idle(1500)
        val service = controller.get()
        println("s1 downloaded=" + db.openHelper.readableDatabase.query("SELECT is_probably_downloaded FROM SongEntity WHERE song_id = 's1'").use { c -> c.moveToFirst(); c.getInt(0) } + " file=" + store.songFile(songs[0]).length())
        assertEquals("s1", (PlaybackService.playingItem.value as LikeablePlaybackTrack).song.songId)
        val player = PlaybackService::class.java.getDeclaredField("player").apply { isAccessible = true }.get(service) as SimpleExoPlayer
        println("uri=" + player.currentMediaItem?.playbackProperties?.uri + " state=" + player.playbackState + " pwr=" + player.playWhenReady)
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        println("notifications=" + nm.allNotifications.map { n -> n.actions?.map { a -> a.title } })
        val binder = service.onBind(Intent(app, PlaybackService::class.java).putExtra("startCommand", PlaybackService.StartCommand.BIND)) as PlaybackService.PlaybackBinder
        binder.skipToNext(); idle(300)
        println("after next: " + (PlaybackService.playingItem.value as LikeablePlaybackTrack).song.songId + " uri=" + player.currentMediaItem?.playbackProperties?.uri)
        binder.toggleLike(); idle(100)
        println("toggled=" + toggle.toggled)
        binder.togglePlayback(); idle(100)
        println("started=" + PlaybackService.started.value + " pwr=" + player.playWhenReady)
        println("notifications=" + nm.allNotifications.map { n -> n.actions?.map { a -> a.title } })
        binder.togglePlayback(); idle(100)
        // s1 is not downloaded now and not playable
        store.songFile(songs[0]).delete()
        api.answers["s1"] = PlayResponse("Only for premium", null, false, false)
        binder.skipToNext(); idle(300)
        println("toast=" + ShadowToast.getTextOfLatestToast() + " started=" + PlaybackService.started.value + " item=" + (PlaybackService.playingItem.value as LikeablePlaybackTrack).song.songId)
        api.answers["s1"] = PlayResponse(null, null, false, true)
        service.onStartCommand(Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MEDIA_PREVIOUS)), 0, 3)
        idle(300)
        println("media button previous: item=" + (PlaybackService.playingItem.value as LikeablePlaybackTrack).song.songId)
        val mnc = PlaybackService::class.java.getDeclaredField("mediaNotification").apply { isAccessible = true }.get(service) as app.playback2.MediaNotificationController
        var called = false
        mnc.mediaSession.setCallback(object : android.support.v4.media.session.MediaSessionCompat.Callback() {
            override fun onMediaButtonEvent(i: Intent): Boolean { called = true; return true }
            override fun onPlay() { called = true }
        })
        mnc.mediaSession.controller.dispatchMediaButtonEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MEDIA_PREVIOUS))
        mnc.mediaSession.controller.transportControls.play()
        idle(300)
        println("session callback called=" + called)
        controller.destroy()
        idle(50)
        println("after destroy notifications=" + nm.allNotifications.size)
    }
}
