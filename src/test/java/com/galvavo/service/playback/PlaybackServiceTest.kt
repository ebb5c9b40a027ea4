package com.galvavo.service.playback

import android.app.NotificationManager
import android.content.Intent
import android.media.session.MediaSession
import android.os.Looper
import android.os.Process
import android.view.KeyEvent
import androidx.media.session.MediaButtonReceiver
import app.playback.MediaNotificationController
import app.data.local.room.entities.PlaylistEntity
import app.data.local.room.entities.PlaylistSongEntity
import app.data.local.room.entities.SongEntity
import app.di.DaggerAppComponent
import backend.Backend
import com.galvavo.GalvavoApp
import app.playback.item.SongPlaybackItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.URLDecoder
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = GalvavoApp::class)
class PlaybackServiceTest {
    private val backend = Backend()
    private lateinit var app: GalvavoApp
    private lateinit var component: DaggerAppComponent

    @Before
    fun setUp() {
        System.setProperty("api.base.url", backend.baseUrl)
        app = RuntimeEnvironment.getApplication() as GalvavoApp
        component = GalvavoApp.appComponent as DaggerAppComponent
        // one database per process, as the app keeps it: earlier tests' rows (a liked s1) go
        Executors.newSingleThreadExecutor().submit { component.galvavoDatabase().clearAllTables() }.get()
        // p1 as the stand-in has it: s1, then the premium s3
        runBlocking {
            component.playlistDao().upsert(PlaylistEntity("p1", "PLAYLIST", "P1", null, false, false, false, true, false, false, 1L, 1L))
            component.songDao().upsert(listOf("s1", "s3").map { SongEntity(it, it, it == "s3", false, true, false, false, null, null) })
            component.playlistSongDao().upsert(listOf(PlaylistSongEntity("p1", "s1", 1L), PlaylistSongEntity("p1", "s3", 2L)))
        }
    }

    @After
    fun tearDown() = backend.close()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
            Thread.sleep(2)
        }
    }

    private fun playing() = (PlaybackService.playingItem.value as? SongPlaybackItem)?.song?.songId

    private fun actions() = shadowOf(app.getSystemService(NotificationManager::class.java))
        .allNotifications.single().actions.map { it.title.toString() }

    @Test
    fun playlistPlaysThroughTheCacheAndAnswersTheControls() {
        PlaybackService.startPlayback(app, "p1", "s1")
        val controller = Robolectric.buildService(PlaybackService::class.java, generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == PlaybackService::class.java.name })
            .create().startCommand(0, 1)
        val service = controller.get()
        val player = PlaybackService::class.java.getDeclaredField("player").apply { isAccessible = true }
            .get(service) as SimpleExoPlayer
        idleUntil { player.currentMediaItem != null }

        assertEquals("s1", playing())
        assertEquals(listOf("s1", "s3"), PlaybackService.swipeQueueConfig.value!!.queue.map { it.songId })
        val uri = URLDecoder.decode(player.currentMediaItem!!.playbackProperties!!.uri.toString(), "UTF-8")
        assertTrue(uri, uri.endsWith(backend.baseUrl.substringBefore("/app/") + "/music_app/song_stream/s1"))

        val binder = service.onBind(Intent(app, PlaybackService::class.java).putExtra("startCommand", PlaybackService.StartCommand.BIND)) as PlaybackService.PlaybackBinder
        idleUntil { PlaybackService.started.value == true }
        assertEquals(listOf("galvavo_previous", "galvavo_pause", "galvavo_next", "galvavo_like_off"), actions())
        press(controller, KeyEvent.KEYCODE_MEDIA_PAUSE)
        binder.toggleLike()
        idleUntil { PlaybackService.liked.value == true }
        assertEquals(false, PlaybackService.started.value)
        assertEquals(listOf("galvavo_previous", "galvavo_play", "galvavo_next", "galvavo_like_on"), actions())

        // s1 plays to its end, streamed whole through the proxy; the stand-in then answers the
        // premium s3 not playable for a listener who has not paid
        binder.togglePlayback()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(runBlocking { component.songDao().getSong("s1") }!!.isDownloaded(app))
        component.galvavoDatabase().openHelper.readableDatabase
            .query("SELECT is_probably_downloaded FROM SongEntity WHERE song_id = 's1'").use {
                assertTrue(it.moveToFirst()); assertEquals(1, it.getInt(0))
            }
        assertEquals("This song is for premium listeners", ShadowToast.getTextOfLatestToast())
        assertEquals("s3", playing())
        assertEquals(false, PlaybackService.started.value)
        assertTrue(PlaybackService.result.value != null)
        // a skip from the last song goes round to the first
        press(controller, KeyEvent.KEYCODE_MEDIA_NEXT)
        idleUntil { playing() == "s1" }
        assertEquals("s1", playing())
        controller.destroy()
    }

    /** A new playlist started during an ad drops the song the ad held back, and is shuffled while shuffle is on. */
    @Test
    fun aNewPlaylistDuringAnAdPlaysItsOwnQueueShuffledAroundItsFirstSong() {
        runBlocking {
            component.songDao().upsert(listOf("s2", "s4").map { SongEntity(it, it, false, false, true, false, false, null, null) })
            for ((id, songs) in listOf("q1" to listOf("s1", "s2", "s4"), "q2" to listOf("s1", "s2"))) {
                component.playlistDao().upsert(PlaylistEntity(id, "PLAYLIST", id, null, true, false, false, false, false, false, 1L, 1L))
                component.playlistSongDao().upsert(songs.mapIndexed { i, song -> PlaylistSongEntity(id, song, i + 1L) })
            }
        }
        PlaybackService.startPlayback(app, "q1", "s1")
        val controller = Robolectric.buildService(PlaybackService::class.java, nextPlay()).create().startCommand(0, 1)
        val service = controller.get()
        val binder = service.onBind(Intent(app, PlaybackService::class.java).putExtra("startCommand", PlaybackService.StartCommand.BIND)) as PlaybackService.PlaybackBinder
        val prepared = { (service.pendingItemNow() as? SongPlaybackItem)?.song?.songId }
        // paused, so that neither s1, s2 nor the one-second ad ends on its own before the new playlist
        binder.togglePlayback()
        idleUntil { prepared() == "s1" }
        // the stand-in asks for an ad on every third play: s1, s2, then s4
        binder.skipToNext()
        idleUntil { prepared() == "s2" }
        binder.skipToNext()
        idleUntil { service.NotificationStateProvider().lastItem != null }
        assertEquals("s4", (service.NotificationStateProvider().lastItem as SongPlaybackItem).song.songId)
        service.setShuffle(true)
        PlaybackService.startPlayback(app, "q2", "s2")
        controller.withIntent(nextPlay()).startCommand(0, 2)
        idleUntil { playing() == "s2" }
        assertEquals(listOf("s2", "s1"), PlaybackService.swipeQueueConfig.value!!.queue.map { it.songId })
        // s2 ends on its own: the next song of the new queue follows
        idleUntil { playing() != "s2" }
        assertEquals("s1", playing())
        controller.destroy()
    }

    private fun nextPlay() = generateSequence { shadowOf(app).nextStartedService }.first { it.hasExtra("playlistID") }

    /**
     * A media button as the system gives it: the receiver hands it to the service that takes
     * MEDIA_BUTTON, and the service gives it to its media session's controller. Robolectric runs no
     * session service behind that controller, so the key goes on to the session as that service
     * would forward it.
     */
    private fun press(controller: ServiceController<PlaybackService>, keyCode: Int) {
        MediaButtonReceiver().onReceive(app, Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, keyCode)))
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.action == Intent.ACTION_MEDIA_BUTTON }
        assertEquals(PlaybackService::class.java.name, intent.component?.className)
        controller.withIntent(intent).startCommand(0, 2)
        val notification = PlaybackService::class.java.getDeclaredField("mediaNotification").apply { isAccessible = true }
            .get(controller.get()) as MediaNotificationController
        val stub = MediaSession::class.java.getDeclaredField("mCbStub").apply { isAccessible = true }
            .get(notification.mediaSession.mediaSession)
        stub.javaClass.getMethod("onMediaButtonFromController", String::class.java, Int::class.java, Int::class.java, Intent::class.java)
            .invoke(stub, app.packageName, Process.myPid(), Process.myUid(), intent)
    }
}
