/*
 * Runs use cases that talk to the server against a local Backend and keeps their results in an
 * in-memory Room database. The init block points GalvavoApi at the backend through a system
 * property and gives the package Play services version metadata before the api is built. close()
 * undoes that for each test. Every test runs through onBackground, which keeps the use case off
 * the main thread while pumping the main looper. The checks cover rows stored, what the backend
 * recorded and which commands reach DownloadService.
 */
package app.domain

import android.os.Bundle
import android.os.Looper
import androidx.room.Room
import app.billing.IabHelper
import app.core.AnalyticsLogger
import app.core.BannerAdManager
import app.core.PremiumState
import app.data.local.LocalStore
import app.data.prefs.GeneralSharedPrefs
import app.data.prefs.MetaSharedPrefs
import app.domain.artists.GetAndFetchMyArtistsSuggestUseCase
import app.domain.files.DownloadSongUseCase
import app.domain.home.GetHomeUseCase
import app.domain.playlists.DeleteSharedPlaylistUseCase
import app.domain.playlists.GetAndFetchGenrePlaylistUseCase
import app.domain.playlists.GetAndFetchPlaylistPlaylistUseCase
import app.domain.playlists.GetAndFetchSuggestedMyPlaylistsUseCase
import app.domain.playlists.TogglePlaylistFollowedAndOfflineUseCase
import app.domain.playlists.UploadSharedPlaylistUseCase
import app.domain.search.GetAndFetchSearchRecommendationsUseCase
import app.domain.search.SearchUseCase
import app.domain.songs.GetSingleSongPlaylistUseCase
import app.remote.api.GalvavoApi
import backend.Backend
import com.galvavo.data.local.room.GalvavoDatabase
import com.galvavo.domain.playlists.GetAndFetchArtistPlaylistUseCase
import com.galvavo.domain.playlists.GetAndFetchChartPlaylistUseCase
import com.galvavo.service.download.DownloadService
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteUseCasesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = Backend()
    private val db = Room.inMemoryDatabaseBuilder(app, GalvavoDatabase::class.java).build()
    private val artists = db.artistDao
    private val playlists = db.playlistDao
    private val links = db.playlistSongDao
    private val songs = db.songDao
    private val prefs = GeneralSharedPrefs(app)
    private val iab = IabHelper(app)
    private val api: GalvavoApi
    private val analytics = AnalyticsLogger(FirebaseAnalytics.getInstance(app), PremiumState(prefs, iab))

    init {
        // Set before GalvavoApi is constructed below, so the api uses the backend's address.
        System.setProperty(GalvavoApi.BASE_URL_PROPERTY, backend.baseUrl)
        // the ads SDK's manifest entry, which a Gradle build merges in from play-services-basement
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putInt("com.google.android.gms.version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) }
        // BannerAdManager gets its own PremiumState, built over the same prefs and billing helper
        // as the analytics logger.
        api = GalvavoApi(app, prefs, iab, BannerAdManager(app, PremiumState(prefs, iab)))
    }

    @After
    fun close() {
        db.close()
        backend.close()
        // System properties are JVM-wide, so the address is cleared to keep it out of later test
        // classes.
        System.clearProperty(GalvavoApi.BASE_URL_PROPERTY)
    }

    /** Runs [block] off the main thread, as the app does, while the main looper runs what Ion posts. */
    private fun <T> onBackground(block: suspend () -> T): T {
        // A fresh scope on Default, so the main thread stays free for the looper pumping below.
        val job = CoroutineScope(Dispatchers.Default).async { block() }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            // Sleeping between idles lets the background work progress on network calls instead of
            // spinning.
            Thread.sleep(5)
        }
        // await rethrows any failure from the block, so an assertion error inside fails the test.
        return runBlocking { job.await() }
    }

    /**
     * Song ids of a stored playlist, in stored order.
     */
    private suspend fun stored(playlistId: String) = songs.getOrderedPlaylistSongs(playlistId).map { it.songId }

    /**
     * Each call builds a new use case, so only the database and api carry state between calls.
     */
    private fun chart() = GetAndFetchChartPlaylistUseCase(app, db, artists, playlists, links, songs, api)
    private fun genre() = GetAndFetchGenrePlaylistUseCase(app, db, artists, playlists, links, songs, api)
    private fun toggle() = TogglePlaylistFollowedAndOfflineUseCase(app, analytics, playlists, api)

    @Test
    fun genreChartArtistAndPlaylistAreFetchedAndStoredInServerOrder() = onBackground {
        val genre = genre()(GetAndFetchGenrePlaylistUseCase.Params("g1")).getOrThrow()
        // The genre playlist is keyed by an endpoint URL for g1. The chart and the playlist below
        // are stored under their own ids.
        assertEquals("https://music.example/app/songs_get_by_genre/g1", genre.playlistId)
        assertEquals(listOf("s1", "s2", "s4"), stored(genre.playlistId))

        val chart = chart()(GetAndFetchChartPlaylistUseCase.Params("c1")).getOrThrow()
        assertEquals("Top 3", chart.title)
        // Songs keep the server's order, s2, s1, s3, rather than being sorted.
        assertEquals(listOf("s2", "s1", "s3"), stored("c1"))

        val artist = GetAndFetchArtistPlaylistUseCase(app, db, artists, playlists, links, songs, api)(
            GetAndFetchArtistPlaylistUseCase.Params("a1")).getOrThrow()
        assertEquals("ARTIST", artist.type)
        assertEquals(listOf("s1", "s2"), stored(artist.playlistId))
        // Fetching an artist playlist also stores the artist's own row.
        assertEquals("Amani Kwaya", artists.getArtistById("a1")!!.name)

        val playlist = GetAndFetchPlaylistPlaylistUseCase(app, db, artists, playlists, links, songs, api)(
            GetAndFetchPlaylistPlaylistUseCase.Params("p2")).getOrThrow()
        assertEquals("Road Trip", playlist.title)
        assertEquals(listOf("s2", "s4", "s1"), stored("p2"))
    }

    @Test
    fun searchAndItsRecommendationsAreStored() = onBackground {
        val found = SearchUseCase(app, db, artists, playlists, links, songs, api)("bara").getOrThrow()
        // A search result is kept as a playlist keyed by the search URL with its query.
        assertEquals("https://music.example/app/search?q=bara", found.playlist.playlistId)
        assertEquals(listOf("s2", "s3"), found.songs.map { it.songId })

        val recommended = GetAndFetchSearchRecommendationsUseCase(db, artists, db.lockDao, playlists, links, songs, api)().getOrThrow()
        assertEquals(listOf("s1"), recommended.playlist!!.songs.map { it.songId })
        assertEquals(listOf("a2"), recommended.artists!!.map { it.id })
    }

    @Test
    fun serverDownGivesTheStoredPlaylistOrAFailure() = onBackground {
        // This first call fills the database while the server is up.
        chart()(GetAndFetchChartPlaylistUseCase.Params("c1")).getOrThrow()
        // Closing the backend makes every later request fail.
        backend.close()
        // The chart fetched before is still returned from the database.
        assertEquals("Top 3", chart()(GetAndFetchChartPlaylistUseCase.Params("c1")).getOrThrow().title)
        // g2 was never fetched, so with no server there is nothing to return and the call fails.
        assertNull(genre()(GetAndFetchGenrePlaylistUseCase.Params("g2")).getOrNull())
    }

    @Test
    fun followingTellsTheServerAndOfflineQueuesTheDownload() = onBackground {
        val artist = GetAndFetchArtistPlaylistUseCase(app, db, artists, playlists, links, songs, api)(
            GetAndFetchArtistPlaylistUseCase.Params("a1")).getOrThrow()
        // Following is recorded both by the backend, under the artist id, and on the local
        // playlist row.
        toggle()(TogglePlaylistFollowedAndOfflineUseCase.Params(artist.playlistId, followed = true)).getOrThrow()
        assertEquals(true, backend.followed["a1"])
        assertTrue(playlists.getPlaylistById(artist.playlistId)!!.isFollowed)

        toggle()(TogglePlaylistFollowedAndOfflineUseCase.Params(artist.playlistId, offline = true)).getOrThrow()
        // Going offline sends a START command to DownloadService carrying the playlist id.
        val started = nextDownloadCommand()
        assertEquals(DownloadService.Command.Action.START.name, started.action)
        assertEquals(artist.playlistId, started.getStringExtra(DownloadService.EXTRA_PLAYLIST_ID))

        // Unfollowing also turns offline off and sends CANCEL to the download service.
        toggle()(TogglePlaylistFollowedAndOfflineUseCase.Params(artist.playlistId, followed = false)).getOrThrow()
        assertEquals(false, backend.followed["a1"])
        assertFalse(playlists.getPlaylistById(artist.playlistId)!!.isOffline)
        assertEquals(DownloadService.Command.Action.CANCEL.name, nextDownloadCommand().action)
    }

    /** The next command sent to DownloadService (the app's start-up starts other services too). */
    private fun nextDownloadCommand() = generateSequence { shadowOf(app).nextStartedService }
        .first { it.component?.className == DownloadService::class.java.name }

    @Test
    fun sharedPlaylistIsUploadedThenWithdrawn() = onBackground {
        // The playlist is fetched first so its row and songs exist locally to upload.
        GetAndFetchPlaylistPlaylistUseCase(app, db, artists, playlists, links, songs, api)(
            GetAndFetchPlaylistPlaylistUseCase.Params("p1")).getOrThrow()
        UploadSharedPlaylistUseCase(playlists, songs, api)("p1").getOrThrow()
        // The backend receives the title and the song ids in order.
        assertEquals("Morning Mix" to listOf("s1", "s3"), backend.sharedPlaylists["p1"])
        DeleteSharedPlaylistUseCase(api)("p1").getOrThrow()
        assertFalse("p1" in backend.sharedPlaylists)
    }

    @Test
    fun suggestionsASingleSongAndItsDownloadComeFromTheServer() = onBackground {
        // Home suggestions come straight from the api, in server order.
        assertEquals(listOf("p1", "p2"), GetHomeUseCase(api)().getOrThrow().map { it.playlistId })
        assertEquals(listOf("p2"), GetAndFetchSuggestedMyPlaylistsUseCase(MetaSharedPrefs(app), api)().getOrThrow().map { it.playlistId })
        assertEquals(listOf("a2", "a3"), GetAndFetchMyArtistsSuggestUseCase(db, artists, db.lockDao, api)().getOrThrow().map { it.id })

        // The single-song playlist is filled from the server, with the artist attached to the
        // song.
        val single = GetSingleSongPlaylistUseCase(db, artists, playlists, links, songs, api)("s3").getOrThrow()
        val song = single.songs.single()
        assertEquals("Baraka Beats", song.artist!!.name)

        val store = LocalStore(app)
        // The download writes the song file and counts it as downloaded in the single-song
        // playlist.
        DownloadSongUseCase(app, songs, api, store, analytics)(song).getOrThrow()
        assertTrue(store.songFile(song).length() > 44)
        assertEquals(1, playlists.getPlaylistById(single.playlist.playlistId)!!.downloadedSongsCount)
    }
}
