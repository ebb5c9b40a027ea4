/*
 * Robolectric tests of the Room DAOs on an in-memory GalvavoDatabase that is closed after each
 * test. They cover upserts, the counts and flags that playlist and song reads derive, locks,
 * orphan deletion, playlist-song ordering, copy, trim and removal, and a Flow that emits again
 * after a write. Some updates run the DAO implementations' Callable classes directly through
 * CoroutinesRoom.execute inside a transaction.
 */
package app.data.local.room.daos

import androidx.room.Room
import app.data.local.room.entities.LockEntity
import app.data.local.room.entities.PlaylistSongEntity
import app.data.local.room.entities.SongEntity
import app.sync.payload.LocalPlaylistUpsert
import app.sync.payload.RemoteArtistUpsert
import app.sync.payload.RemotePlaylistUpsert
import app.sync.payload.RemoteSongUpsert
import com.galvavo.data.local.room.GalvavoDatabase
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DaoTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own empty
     * in-memory database.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), GalvavoDatabase::class.java).build()
    private val artists = db.artistDao
    private val playlists = db.playlistDao
    private val links = db.playlistSongDao
    private val songs = db.songDao
    private val locks = db.lockDao

    @After
    fun close() = db.close()

    /**
     * The last argument reads back as createdAt, which is always 5 here.
     */
    private fun remotePlaylist(id: String, title: String) = RemotePlaylistUpsert(id, "PLAYLIST", title, null, true, false, 5L)
    /**
     * Every song points at artist a1; only the downloaded flag varies between them.
     */
    private fun song(id: String, downloaded: Boolean = false) = SongEntity(id, id, false, false, true, downloaded, false, null, "a1")

    @Test
    fun databaseOpensFromItsFileOnce() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // Two getInstance calls return the same object, unlike the in-memory db built above.
        val file = GalvavoDatabase.getInstance(context)
        assertSame(file, GalvavoDatabase.getInstance(context))
        file.playlistDao.upsertLocal(LocalPlaylistUpsert("recent_songs", "RECENT", null, true, true, 3L))
        // The recent_songs row written through that instance reads back with isSpecial set.
        assertTrue(file.playlistDao.getPlaylistById("recent_songs")!!.isSpecial)
    }

    @Test
    fun upsertsInsertThenUpdate() = runBlocking {
        playlists.upsertRemote(remotePlaylist("p1", "Old"))
        // A second upsert of p1 updates the existing row: the title and lastSynced (9) change and
        // createdAt reads 5.
        playlists.upsertRemote(remotePlaylist("p1", "New").apply { lastSynced = 9L })
        val p1 = playlists.getPlaylistById("p1")!!
        assertEquals("New", p1.title)
        assertEquals(9L, p1.lastSynced)
        assertEquals(5L, p1.createdAt)

        artists.insertArtists(listOf(RemoteArtistUpsert("a1", "Old", null)))
        // saveRemoteArtist overwrites the name that insertArtists stored for a1.
        artists.saveRemoteArtist(RemoteArtistUpsert("a1", "New", "pic"))
        assertEquals("New", artists.getArtistById("a1")!!.name)

        songs.setSongs(listOf(song("s1")))
        songs.setProbablyDownloaded("s1", true)
        // The remote save runs after setProbablyDownloaded and renames s1 and sets its premium
        // flag.
        songs.saveRemoteSong(RemoteSongUpsert("s1", "Renamed", true, false, true, null, "a1"))
        val s1 = songs.getSong("s1")!!
        assertEquals("Renamed", s1.title)
        assertTrue(s1.isPremium)

        links.upsert(PlaylistSongEntity("p1", "s1", 7L))
        // Order is by ascending position, as the queue copy below shows. s1 coming first therefore
        // means insertSongs replaced the position 7 from upsert with 0, putting s1 (0) ahead of s2
        // (1).
        links.insertSongs(listOf(PlaylistSongEntity("p1", "s1", 0L), PlaylistSongEntity("p1", "s2", 1L)))
        // The song row for s2 is added after its link, and s2 appears in the ordered result that
        // follows.
        songs.setSongs(listOf(song("s2")))
        assertEquals(listOf("s1", "s2"), songs.getOrderedPlaylistSongs("p1").map { it.songId })
    }

    @Test
    fun playlistViewCountsSongsAndDownloads() = runBlocking {
        playlists.upsertRemote(remotePlaylist("p1", "P"))
        songs.setSongs(listOf(song("s1", downloaded = true), song("s2")))
        // The link to "gone" has no song row, so the counts see two songs: s1 downloaded and s2
        // not.
        links.insertSongs(listOf(PlaylistSongEntity("p1", "s1", 1L), PlaylistSongEntity("p1", "s2", 2L), PlaylistSongEntity("p1", "gone", 3L)))
        val p1 = playlists.getPlaylistById("p1")!!
        assertEquals(2, p1.songsCount)
        assertEquals(1, p1.downloadedSongsCount)

        // Clearing s1's downloaded flag takes the playlist's downloaded count from 1 to 0.
        songs.markAsNotDownloaded(listOf("s1"))
        assertEquals(0, playlists.getPlaylistById("p1")!!.downloadedSongsCount)
    }

    @Test
    fun songViewTellsLikedAndOffline() = runBlocking {
        playlists.upsertLocal(LocalPlaylistUpsert("liked_songs", "LIKED", null, true, true, 1L))
        playlists.upsertRemote(remotePlaylist("p2", "Offline"))
        // Marks p2 as both followed and offline through its Callable.
        execute(playlists as PlaylistDaoImpl) { SetFollowedAndOfflineCallable(it, true, true, "p2") }
        artists.insertArtists(listOf(RemoteArtistUpsert("a1", "Singer", null)))
        songs.setSongs(listOf(song("s1"), song("s2")))
        links.insertSongs(listOf(PlaylistSongEntity("liked_songs", "s1", 1L), PlaylistSongEntity("p2", "s2", 1L)))

        // s1 counts as liked because it is linked to liked_songs, and its artist row is joined in
        // by the id a1.
        val s1 = songs.getSong("s1")!!
        assertTrue(s1.isLiked)
        assertFalse(s1.isOffline)
        assertEquals("Singer", s1.artist!!.name)
        // s2 counts as offline through its link to p2, and p2 is the only playlist listed as
        // offline.
        val s2 = songs.getPlaylistSongs("p2").single()
        assertFalse(s2.isLiked)
        assertTrue(s2.isOffline)
        assertEquals(listOf("p2"), playlists.getOfflinePlaylists().map { it.playlistId })
    }

    @Test
    fun locksAreSavedAndClearedById() = runBlocking {
        artists.insertArtists(listOf(RemoteArtistUpsert("a1", "A", null), RemoteArtistUpsert("a2", "B", null)))
        // Each lock ties an artist to a list id. getMyArtistsSuggest and getSearchRecommendations
        // return only the artists locked under their own id.
        locks.insertLocks(listOf(LockEntity(lockId = "my_artists_suggest", artistId = "a1")))
        locks.insertLocks(listOf(LockEntity(lockId = "search_recommendations", artistId = "a2")))
        assertEquals(listOf("a1"), artists.getMyArtistsSuggest().map { it.id })

        // clearLocks removes only the locks under that id, so a2's search lock stays until
        // clearAllLocks removes the rest.
        locks.clearLocks("my_artists_suggest")
        assertTrue(artists.getMyArtistsSuggest().isEmpty())
        assertEquals(listOf("a2"), artists.getSearchRecommendations().map { it.id })

        locks.clearAllLocks()
        assertTrue(artists.getSearchRecommendations().isEmpty())
    }

    @Test
    fun orphansAreDeleted() = runBlocking {
        playlists.upsertRemote(remotePlaylist("kept", "K"))
        playlists.upsertRemote(remotePlaylist("loose", "L"))
        // The only difference between kept and loose is this lock, so the lock is what keeps kept
        // from being deleted.
        locks.insertLocks(listOf(LockEntity(lockId = "search_recommendations", playlistId = "kept")))
        artists.insertArtists(listOf(RemoteArtistUpsert("a1", "A", null), RemoteArtistUpsert("a9", "Z", null)))
        songs.setSongs(listOf(song("s1"), song("s2")))
        links.insertSongs(listOf(PlaylistSongEntity("kept", "s1", 1L), PlaylistSongEntity("loose", "s2", 1L)))

        // The steps run from playlists down to artists. Afterwards loose, its song s2 and the
        // songless artist a9 are gone, while kept, its link to s1 and artist a1 remain.
        playlists.deleteOrphanPlaylists()
        links.deleteOrphanSongs()
        songs.deleteOrphanSongs()
        artists.deleteOrphanArtists()

        assertNull(playlists.getPlaylistById("loose"))
        // songsCount is 1 because kept still has its link to s1.
        assertEquals(1, playlists.getPlaylistById("kept")!!.songsCount)
        assertNull(songs.getSong("s2"))
        assertNull(artists.getArtistById("a9"))
        assertEquals("A", artists.getArtistById("a1")!!.name)
    }

    @Test
    fun playlistSongsAreCopiedTrimmedAndRemoved() = runBlocking {
        songs.setSongs(listOf(song("s1"), song("s2"), song("s3")))
        playlists.upsertLocal(LocalPlaylistUpsert("playback_queue", "QUEUE", null, true, true, 1L))
        playlists.upsertLocal(LocalPlaylistUpsert("p1", "LOCAL", "Mine", true, false, 1L))
        // Positions 3, 1 and 2 are inserted in that order, so the queue copy sorted by position
        // comes out as s2, s3, s1.
        links.insertSongs(listOf(PlaylistSongEntity("p1", "s1", 3L), PlaylistSongEntity("p1", "s2", 1L), PlaylistSongEntity("p1", "s3", 2L)))

        links.copySongsToPlaybackQueue("p1")
        assertEquals(listOf("s2", "s3", "s1"), songs.getOrderedPlaylistSongs("playback_queue").map { it.songId })

        val dao = links as PlaylistSongDaoImpl
        // Trimming p1 to 2 drops s1, the song at position 3. Removing s2 in the next step leaves
        // s3 on its own.
        androidx.room.CoroutinesRoom.execute(dao.database, true, TrimPlaylistCallable(dao, "p1", 2))
        androidx.room.CoroutinesRoom.execute(dao.database, true, DeleteSongFromPlaylistCallable(dao, "p1", "s2"))
        assertEquals(listOf("s3"), songs.getOrderedPlaylistSongs("p1").map { it.songId })

        // Clearing the queue removes all of its links, so no songs are left for it.
        links.clearPlaylist("playback_queue")
        assertTrue(songs.getPlaylistSongs("playback_queue").isEmpty())
    }

    @Test
    fun playlistRowsAreRenamedSharedListedAndDeleted() = runBlocking {
        playlists.upsertLocal(LocalPlaylistUpsert("p1", "LOCAL", "Old", true, false, 2L))
        playlists.upsertRemote(remotePlaylist("p2", "Remote"))
        val dao = playlists as PlaylistDaoImpl
        execute(dao) { UpdatePlaylistTitleCallable(it, "New", "p1") }
        execute(dao) { SetPlaylistSharedCallable(it, true, "p1") }
        // p2 is set followed but not offline.
        execute(dao) { SetFollowedAndOfflineCallable(it, true, false, "p2") }

        val p1 = playlists.getLocalPlaylists().single()
        assertEquals("New", p1.title)
        assertTrue(p1.isShared)
        assertEquals(listOf("p2"), playlists.getFollowedPlaylistIds())
        // first() takes the current list from the Flow, which holds p1 and then p2.
        assertEquals(listOf("p1", "p2"), playlists.observeVisiblePlaylists().first().map { it.playlistId })

        playlists.deletePlaylist("p1")
        assertNull(playlists.getPlaylistById("p1"))
    }

    @Test
    fun flowEmitsAgainAfterAWrite() = runBlocking {
        withTimeout(10_000) {
            val renamed = async { playlists.observePlaylistById("p1").filterNotNull().drop(1).first() }
            playlists.upsertRemote(remotePlaylist("p1", "First"))
            // The rename repeats every 50 ms until the collector completes, because the async
            // collector may subscribe only after an earlier rename. withTimeout fails the test
            // after 10 s if no second value arrives.
            while (!renamed.isCompleted) {
                yield()
                execute(playlists as PlaylistDaoImpl) { UpdatePlaylistTitleCallable(it, "Second", "p1") }
                kotlinx.coroutines.delay(50)
            }
            assertEquals("Second", renamed.await()!!.title)
        }
    }

    /**
     * Builds the Callable against the DAO implementation and runs it inside a transaction (the
     * true argument), suspending until it finishes.
     */
    private suspend fun execute(dao: PlaylistDaoImpl, callable: (PlaylistDaoImpl) -> java.util.concurrent.Callable<Unit>) =
        androidx.room.CoroutinesRoom.execute(dao.database, true, callable(dao))
}
