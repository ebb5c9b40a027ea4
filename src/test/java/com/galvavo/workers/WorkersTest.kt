/*
 * Runs the app's background workers under Robolectric against a per-test Backend, the app
 * component's database and DAOs, and a fake MediaStore provider. setUp points the API at the
 * backend through a system property, builds the API provider on the main thread, empties all
 * tables, then calls useOwnWorkManager. add seeds a playlist with its songs and join rows. run
 * builds WorkerParameters by hand, calls startWork and idles the main looper until the result is
 * done. Tests then check database rows, the backend's shared playlists, work states or started
 * services.
 */
package com.galvavo.workers

import com.galvavo.useOwnWorkManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import app.data.local.room.entities.PlaylistEntity
import app.data.local.room.entities.PlaylistSongEntity
import app.data.local.room.entities.SongEntity
import app.di.DaggerAppComponent
import backend.Backend
import com.galvavo.GalvavoApp
import com.galvavo.service.download.DownloadService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID
import java.util.concurrent.Executors

/** The device's music as MediaStore answers it: two songs. */
class MediaProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores the URI and every query argument: each query returns rows with _id 7 and 8, which
     * the scan test expects to find as song ids "7" and "8".
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf("_id", "title")).apply { addRow(arrayOf(7L, "Seven")); addRow(arrayOf(8L, "Eight")) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GalvavoApp::class)
class WorkersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = Backend()
    /**
     * The cast exposes the generated component's fields, such as galvavoApiProvider; a component
     * of another class throws ClassCastException.
     */
    private val component = GalvavoApp.appComponent as DaggerAppComponent
    private val db = component.galvavoDatabase()

    @Before
    fun setUp() {
        System.setProperty("api.base.url", backend.baseUrl)
        component.galvavoApiProvider.get() // the app builds its API singleton on the main thread
        // Room refuses clearAllTables on the main thread, where Robolectric runs tests, so it runs
        // on an executor. get() waits for it, so each test starts with empty tables.
        Executors.newSingleThreadExecutor().submit { db.clearAllTables() }.get() // one database per process, as the app keeps it
        useOwnWorkManager(app)
    }

    @After
    fun tearDown() = backend.close()

    /**
     * The id fills both the first and the third argument; the other flags are false and both
     * trailing Longs are 1L.
     */
    private fun playlist(id: String, local: Boolean, offline: Boolean = false) =
        PlaylistEntity(id, "PLAYLIST", id, null, local, false, offline, false, false, false, 1L, 1L)

    private fun song(id: String, downloaded: Boolean = false) = SongEntity(id, id, false, false, true, downloaded, false, null, null)

    /**
     * Writes the playlist, then each song, then one PlaylistSongEntity per song, all with 1L as
     * the third argument.
     */
    private suspend fun add(playlist: PlaylistEntity, vararg songs: SongEntity) {
        component.playlistDao().upsert(playlist)
        songs.forEach { component.songDao().upsert(it) }
        component.playlistSongDao().insertSongs(songs.map { PlaylistSongEntity(playlist.playlistId, it.songId, 1L) })
    }

    /**
     * Bypasses WorkManager. The parameters carry a random id, the given input, no tags and run
     * attempt 0. One fresh single-thread executor serves as both the background and the task
     * executor, and the progress and foreground updaters return futures that are already complete.
     */
    private fun run(create: (Context, WorkerParameters) -> ListenableWorker, input: Data = Data.EMPTY): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } },
            { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } })
        val result = create(app, params).startWork()
        // the API's requests answer through the main looper
        while (!result.isDone) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        return result.get()
    }

    @Test
    fun localScanRebuildsLocalMusicAndMarksVanishedSongs() = runBlocking {
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        add(playlist("local_songs", true), song("gone", downloaded = true))

        assertEquals(ListenableWorker.Result.success(), run(::ScanLocalMusicWorker))

        val songs = component.songDao().getPlaylistSongs("local_songs").associateBy { it.songId }
        // The scan keeps "gone", which the provider does not list, beside the two provider rows,
        // and it titles the playlist "Local Music". The raw query checks that the
        // is_probably_downloaded value of "gone" reads 0, though it was seeded with downloaded =
        // true.
        assertEquals(setOf("7", "8", "gone"), songs.keys)
        assertTrue(songs.getValue("7").isLocal)
        assertEquals("Local Music", component.playlistDao().getPlaylistById("local_songs")!!.title)
        db.openHelper.readableDatabase.query("SELECT is_probably_downloaded FROM SongEntity WHERE song_id = 'gone'").use {
            assertTrue(it.moveToFirst()); assertEquals(0, it.getInt(0))
        }
    }

    @Test
    fun sharedPlaylistIsUploadedThenDeleted() = runBlocking {
        add(playlist("mine", true), song("s1"), song("s2"))

        run(::UploadSharedPlaylistWorker, workDataOf("playlistId" to "mine"))
        // The upload's Result is not checked. The first two parts of the stored entry must be
        // "mine" and the song ids in insertion order.
        assertEquals("mine" to listOf("s1", "s2"), backend.sharedPlaylists["mine"]?.let { it.first to it.second })

        assertEquals(ListenableWorker.Result.success(), run(::DeleteSharedPlaylistWorker, workDataOf("playlistId" to "mine")))
        assertNull(backend.sharedPlaylists["mine"])
        // With no playlistId in the input, the delete worker asks for a retry.
        assertEquals(ListenableWorker.Result.retry(), run(::DeleteSharedPlaylistWorker))
    }

    @Test
    fun sharingTwoPlaylistsKeepsBothUploads() {
        // offline, both uploads wait for a network
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        UploadSharedPlaylistWorker.enqueue("mine")
        UploadSharedPlaylistWorker.enqueue("yours")
        val states = WorkManager.getInstance(app).getWorkInfosByTag(UploadSharedPlaylistWorker::class.java.name).get().map { it.state }
        // Exactly two ENQUEUED entries are expected: with no active network neither work can run,
        // and a second enqueue that cancelled or replaced the first would change a state or the
        // count.
        assertEquals(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.ENQUEUED), states)
    }

    @Test
    fun flushPrunesUnkeptPlaylists() = runBlocking {
        add(playlist("seen", false), song("s1"))
        add(playlist("mine", true), song("s2"))

        assertEquals(ListenableWorker.Result.success(), run(::FlushWorker))

        assertNull(component.playlistDao().getPlaylistById("seen"))
        assertEquals(listOf("s2"), component.songDao().getPlaylistSongs("mine").map { it.songId })
    }

    @Test
    fun reviveRestartsOfflinePlaylists() = runBlocking {
        add(playlist("off", true, offline = true), song("s1"))
        add(playlist("on", true), song("s2"))

        run(::ReviveDownloadsWorker)

        // the app's start-up starts other services too: only DownloadService's commands count here
        val started = generateSequence { shadowOf(app).nextStartedService }
            .filter { it.component?.className == DownloadService::class.java.name }.toList()
        // nextStartedService consumes one recorded intent per call and gives null when none is
        // left, which ends the sequence. Only the offline playlist "off" may yield a START.
        assertEquals(listOf(DownloadService.Command.Action.START.name to "off"),
            started.map { it.action to it.getStringExtra(DownloadService.EXTRA_PLAYLIST_ID) })
    }
}
