/*
 * Downloads playlist p1 through DownloadService against a local Backend and an in-memory database.
 * The custom App's injector fills the service with a download use case built on a GalvavoApi, a
 * LocalStore and an AnalyticsLogger. The test seeds two songs, starts the service from the intent
 * DownloadService.start queued, and runs the main looper until the service stops itself or ten
 * seconds pass. It then checks the download channel on the last foreground notification, the
 * non-empty song files and the two songs marked in the database.
 */
package com.galvavo.service.download

import android.app.Application
import android.app.Notification
import android.os.Looper
import androidx.room.Room
import app.billing.IabHelper
import app.core.AnalyticsLogger
import app.core.BannerAdManager
import app.core.PremiumState
import app.data.local.LocalStore
import app.data.prefs.GeneralSharedPrefs
import app.data.local.room.entities.PlaylistEntity
import app.data.local.room.entities.PlaylistSongEntity
import app.data.local.room.entities.SongEntity
import app.domain.files.DownloadSongUseCase
import app.domain.playlists.GetPlaylistWithSongsUseCase
import app.remote.api.GalvavoApi
import app.util.WorkManagerHolder
import backend.Backend
import com.galvavo.data.local.room.GalvavoDatabase
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = DownloadServiceTest.App::class)
class DownloadServiceTest {
    /** Injects what the download path uses, as the app component does. */
    class App : Application(), HasAndroidInjector {
        /**
         * This must be set before the service is created; injecting earlier throws on the
         * uninitialized property.
         */
        lateinit var db: GalvavoDatabase
        /**
         * Every injected instance is cast to DownloadService, so injecting any other type throws
         * ClassCastException.
         */
        override fun androidInjector() = AndroidInjector<Any> {
            (it as DownloadService).apply {
                workManagerHolder = WorkManagerHolder(this@App)
                getPlaylistWithSongsUseCase = GetPlaylistWithSongsUseCase(db.playlistDao, db.songDao)
                val prefs = GeneralSharedPrefs(this@App)
                val iab = IabHelper(this@App)
                downloadSongUseCase = DownloadSongUseCase(this@App, db.songDao,
                    GalvavoApi(this@App, prefs, iab, BannerAdManager(this@App, PremiumState(prefs, iab))), LocalStore(this@App),
                    AnalyticsLogger(FirebaseAnalytics.getInstance(this@App), PremiumState(prefs, iab)))
            }
        }
    }

    /**
     * The Config annotation makes this App the runtime application, so the cast holds.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    private val backend = Backend()
    private val db = Room.inMemoryDatabaseBuilder(app, GalvavoDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() { backend.close(); db.close() }

    @Test
    fun playlistDownloadStoresFilesAndMarksSongs() = runBlocking {
        // The URL is set before the service is created, because the injector builds its GalvavoApi
        // only then.
        System.setProperty("api.base.url", backend.baseUrl)
        app.db = db
        db.playlistDao.upsert(PlaylistEntity("p1", "PLAYLIST", "Morning Mix", null, true, false, true, false, false, false, 1L, 1L))
        listOf("s1", "s3").forEach {
            // Each song uses its id as its title and is linked to p1.
            db.songDao.upsert(SongEntity(it, it, false, false, true, false, false, null, null))
            db.playlistSongDao.upsert(PlaylistSongEntity("p1", it, 1L))
        }

        // Under Robolectric, start only records the started intent; the controller below creates
        // the service.
        DownloadService.start(app, "p1")
        // The sequence reads started intents until one targets DownloadService. When there are
        // none left it ends with null, and first then throws.
        val controller = Robolectric.buildService(DownloadService::class.java, generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == DownloadService::class.java.name }).create().startCommand(0, 1)
        val service = shadowOf(controller.get())
        val deadline = System.currentTimeMillis() + 10_000
        var progress: Notification? = null
        while (!service.isStoppedBySelf && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The last non-null foreground notification is kept, because it may be gone by the
            // time the service stops.
            progress = service.lastForegroundNotification ?: progress
            Thread.sleep(5)
        }

        assertTrue(service.isStoppedBySelf)
        assertEquals("com.galvavo.notifications.download", progress!!.channelId)
        // Files are looked up in music2 under external files, or under filesDir when there is no
        // external directory.
        val dir = File(app.getExternalFilesDir(null) ?: app.filesDir, "music2")
        assertEquals(listOf(true, true), listOf("s1", "s3").map { File(dir, it).length() > 0 })
        // The SUM counts songs marked downloaded; 2 means both s1 and s3 were marked.
        db.openHelper.readableDatabase.query("SELECT SUM(is_probably_downloaded) FROM SongEntity").use {
            it.moveToFirst(); assertEquals(2, it.getInt(0))
        }
    }
}
