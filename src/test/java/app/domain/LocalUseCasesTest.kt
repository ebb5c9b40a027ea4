/*
 * Exercises use cases that touch only the device: an in-memory Room database, SharedPreferences
 * and app files, with no server. Helpers write songs and local playlists straight through the
 * DAOs, so each test starts from known rows. The tests cover trimming recent songs, the one-time
 * move of playlists out of an old preference file, copying a playlist into the playback queue,
 * download counts that follow song files, and creating, renaming and sharing a local playlist. Use
 * cases that show a toast run through onMain.
 */
package app.domain

import android.content.Context
import androidx.room.Room
import app.data.local.LocalStore
import app.data.local.room.entities.PlaylistSongEntity
import app.data.local.room.entities.SongEntity
import app.data.prefs.GeneralSharedPrefs
import app.domain.cache.CacheSongUseCase
import app.domain.files.RemoveSongFileUseCase
import app.domain.playback.CreatePlaybackUseCase
import app.domain.recentsongs.GetRecentsPlaylistFlowUseCase
import app.domain.recentsongs.SubmitRecentSongUseCase
import app.sync.payload.LocalPlaylistUpsert
import com.galvavo.data.local.room.GalvavoDatabase
import android.content.Intent
import android.os.Looper.getMainLooper
import app.billing.IabHelper
import app.core.AnalyticsLogger
import app.core.PremiumState
import app.domain.playlists.CreateLocalPlaylistUseCase
import app.domain.playlists.SharePlaylistUseCase
import app.domain.playlists.UpdatePlaylistTitleUseCase
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LocalUseCasesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test instance gets its own in-memory database, closed in close(), so no rows carry over
     * between tests.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, GalvavoDatabase::class.java).build()
    private val artists = db.artistDao
    private val playlists = db.playlistDao
    private val links = db.playlistSongDao
    private val songs = db.songDao
    private val locks = db.lockDao

    @After
    fun close() = db.close()

    /** Runs use cases that show a toast, which waits for the main looper this test thread drives. */
    private fun <T> onMain(block: suspend () -> T): T {
        // The block runs on Default rather than on the test thread. If it ran here, its wait for
        // the main looper would never end, because only this thread pumps that looper.
        val job = GlobalScope.async(Dispatchers.Default) { block() }
        // Idling repeatedly runs whatever the block posts to the main thread, including the toast,
        // until the block finishes.
        while (!job.isCompleted) shadowOf(getMainLooper()).idle()
        // getCompleted rethrows the block's exception when it failed, so failures inside the block
        // still fail the test.
        return job.getCompleted()
    }

    /**
     * Stores a bare song row keyed by id. Every test song uses the same positional flags.
     */
    private suspend fun storeSong(id: String) = songs.upsert(SongEntity(id, id, false, false, true, false, false, null, null))

    private suspend fun localPlaylist(id: String, vararg songIds: String) {
        // The playlist row is written first. Then each song is stored and linked with its index as
        // position, so the order given is the stored order.
        playlists.upsertLocal(LocalPlaylistUpsert(id, "PLAYLIST", id, true, false, 1L))
        songIds.forEachIndexed { i, songId -> storeSong(songId); links.upsert(PlaylistSongEntity(id, songId, i.toLong())) }
    }

    @Test
    fun recentSongsKeepTheNewest20AndDropTheSongsLeftOver() = runBlocking {
        val submit = SubmitRecentSongUseCase(db, artists, playlists, links, songs)
        // Makes 21 ids, s0 to s20, one more than the 20 the recents playlist keeps.
        val ids = (0..20).map { "s$it" }
        ids.forEach {
            storeSong(it)
            submit(it).getOrThrow()
            // Keeps each submission at least a couple of milliseconds after the previous one.
            Thread.sleep(2)
        }
        val recent = GetRecentsPlaylistFlowUseCase(playlists, songs)().getOrThrow().first().getOrThrow()
        // Newest first: s20 down to s1. The oldest, s0, falls off.
        assertEquals(ids.drop(1).reversed(), recent.songs.map { it.songId })
        // The dropped song's row is removed from the songs table too, not only its place in
        // recents.
        assertNull(songs.getSong("s0"))
    }

    @Test
    fun oldPlaylistsMoveIntoTheDatabaseOnceAndSurviveTheStartFlush() = runBlocking {
        // The legacy store holds one JSON playlist per key, plus a "local_songs" entry.
        val old = app.getSharedPreferences("galvavo-playlists-data", Context.MODE_PRIVATE)
        // s1 carries a numeric premium flag and a nested artist. s2 has only an id and a title, so
        // missing fields must be accepted.
        old.edit().putString("p9", """{"id":"p9","title":"Saved","songs":[
            {"id":"s1","title":"One","premium":1,"artist_object":{"id":"a1","title":"Amani"}},{"id":"s2","title":"Two"}]}""")
            .putString("local_songs", "[]").commit()
        val prefs = GeneralSharedPrefs(app)
        val migrate = NewStorageMigrationUseCase(app, prefs, db, playlists, songs, links, artists)

        migrate().getOrThrow()
        // The flush that runs at start-up comes right after the migration, and the imported
        // playlist must survive it.
        FlushUseCase(artists, locks, playlists, links, songs)().getOrThrow()

        assertEquals("Saved", playlists.getPlaylistById("p9")!!.title)
        assertEquals(listOf("s1", "s2"), songs.getOrderedPlaylistSongs("p9").map { it.songId })
        // The numeric premium value 1 is read as true.
        assertTrue(songs.getSong("s1")!!.isPremium)
        assertEquals("Amani", artists.getArtistById("a1")!!.name)
        // The old file is emptied once its playlists are imported.
        assertTrue(old.all.isEmpty())

        // A playlist added to the old file after the first run is not imported by a second call,
        // so the move happens only once.
        old.edit().putString("p10", """{"id":"p10","title":"Later"}""").commit()
        migrate().getOrThrow()
        assertNull(playlists.getPlaylistById("p10"))
    }

    @Test
    fun playbackQueueIsACopyOfTheStartedPlaylist() = runBlocking {
        localPlaylist("mine", "s2", "s1")
        // The queue is a separate playlist with the fixed id "playback_queue". It holds the
        // started playlist's songs in their stored order, s2 then s1, not in id order.
        val queue = CreatePlaybackUseCase(db, playlists, songs, links)("mine").getOrThrow()
        assertEquals("playback_queue", queue.playlist.playlistId)
        assertEquals(listOf("s2", "s1"), queue.songs.map { it.songId })
    }

    @Test
    fun fullyCachedSongIsKeptAsDownloadedUntilItsFileIsRemoved() = runBlocking {
        localPlaylist("mine", "s1")
        val song = songs.getSong("s1")!!
        val store = LocalStore(app)
        val cacheFile = File(app.cacheDir, "s1").apply { writeText("audio") }

        // Caching copies that content into the store's song file and counts the song as downloaded
        // in the playlist that holds it.
        CacheSongUseCase(songs, store)(CacheSongUseCase.CacheSongParams(song, cacheFile)).getOrThrow()
        assertEquals("audio", store.songFile(song).readText())
        assertEquals(1, playlists.getPlaylistById("mine")!!.downloadedSongsCount)

        // Removing the file deletes it and drops the playlist's downloaded count back to 0.
        RemoveSongFileUseCase(app, songs)(song).getOrThrow()
        assertFalse(store.songFile(song).exists())
        assertEquals(0, playlists.getPlaylistById("mine")!!.downloadedSongsCount)
    }

    @Test
    fun localPlaylistIsCreatedWithItsFirstSongThenRenamedAndShared() {
        val analytics = AnalyticsLogger(FirebaseAnalytics.getInstance(app), PremiumState(GeneralSharedPrefs(app), IabHelper(app)))
        // Creation shows a toast, so it runs through onMain. The new playlist's id is generated,
        // so it is looked up by title.
        val id = onMain {
            storeSong("s1")
            CreateLocalPlaylistUseCase(app, analytics, db, playlists, links)(CreateLocalPlaylistUseCase.Params("Road", "s1")).getOrThrow()
            playlists.getLocalPlaylists().single { it.title == "Road" }.playlistId
        }
        // The toast names the playlist the song was added to.
        assertEquals("Song added to playlist Road", ShadowToast.getTextOfLatestToast())

        // Renaming and sharing show no toast, so plain runBlocking is enough. Sharing returns the
        // intent checked below.
        val intent = runBlocking {
            UpdatePlaylistTitleUseCase(analytics, playlists)(UpdatePlaylistTitleUseCase.Params(id, "Trip")).getOrThrow()
            SharePlaylistUseCase(analytics, playlists)(id).getOrThrow()
        }
        val stored = runBlocking { playlists.getPlaylistById(id)!! }
        assertEquals("Trip", stored.title)
        assertTrue(stored.isShared)
        assertEquals(listOf("s1"), runBlocking { songs.getOrderedPlaylistSongs(id) }.map { it.songId })
        // The share text uses the new title and a link with the playlist id and an appShare query.
        assertEquals("Check out Trip playlist\nhttp://music.example/p/$id?appShare", intent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
