/*
 * Calls each GalvavoApi endpoint against a local Backend whose address is passed in through a
 * system property. It checks parsed results, the state the backend records for user actions,
 * payment status that changes once the backend is marked paid, and failures rather than exceptions
 * for unknown ids or a stopped server. Every test body runs through onBackground, because requests
 * are awaited off the main thread while the main looper is driven.
 */
package app.remote.api

import android.os.Bundle
import android.os.Looper
import app.billing.IabHelper
import app.core.BannerAdManager
import app.core.PremiumState
import app.data.prefs.GeneralSharedPrefs
import app.model.TolaResult
import app.remote.request.TolaChargeRequest
import backend.Backend
import com.google.android.gms.common.GoogleApiAvailabilityLight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GalvavoApiTest {

    /**
     * A fresh backend and API are built in setUp for each test.
     */
    private lateinit var backend: Backend
    private lateinit var api: GalvavoApi

    @Before
    fun setUp() {
        backend = Backend()
        // The property must be in place before the API sends anything; tearDown clears it after
        // closing the backend.
        System.setProperty(GalvavoApi.BASE_URL_PROPERTY, backend.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        // the ads SDK's manifest entry, which a Gradle build merges in from play-services-basement
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putInt("com.google.android.gms.version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) }
        val prefs = GeneralSharedPrefs(app)
        val iabHelper = IabHelper(app)
        // built as NetworkModule builds it
        api = GalvavoApi(app, prefs, iabHelper, BannerAdManager(app, PremiumState(prefs, iabHelper)))
    }

    @After
    fun tearDown() {
        backend.close()
        System.clearProperty(GalvavoApi.BASE_URL_PROPERTY)
    }

    /**
     * Song ids in list order, so the assertions check order as well as membership.
     */
    private fun SongResult.ids() = songs.map { it.id }

    /** The stand-in names its pictures on its own address. */
    private fun picture(name: String) = backend.baseUrl.replace("/app/", "/img/$name.png")

    /**
     * Runs [block] off the main thread, as the app's use cases do, while the main looper runs what
     * Ion posts to it (Ion starts every request on the main thread).
     */
    private fun onBackground(block: suspend () -> Unit) {
        // The Default dispatcher keeps the block off the main thread; under Robolectric, work
        // posted to the main looper runs only when the loop idles it, here every 5 ms until the
        // job ends.
        val job = CoroutineScope(Dispatchers.Default).async { block() }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // await rethrows any assertion error raised inside the block, so a failed check fails the
        // test.
        runBlocking { job.await() }
    }

    @Test
    fun playlistEndpointsGiveThePlaylistAndItsSongsInOrder() = onBackground {
        val playlist = api.getPlaylistSongs("p2").getOrNull()!!
        assertEquals("p2", playlist.playlist.id)
        assertEquals("Road Trip", playlist.playlist.title)
        assertEquals(listOf("s2", "s4", "s1"), playlist.ids())
        assertEquals("Amani Kwaya", playlist.songs[0].artistObject?.title)
        assertTrue(playlist.songs[1].isGrayOut)

        val chart = api.getChartSongs("c1").getOrNull()!!
        assertEquals("c1", chart.playlist.id)
        assertEquals(listOf("s2", "s1", "s3"), chart.ids())

        val recommended = api.getRecommendationsSongs().getOrNull()!!
        assertEquals("recommendations", recommended.playlist.id)
        assertEquals(listOf("s3", "s2"), recommended.ids())

        val newReleases = api.getNewReleasesSongs().getOrNull()!!
        assertEquals("new_releases", newReleases.playlist.id)
        assertEquals(listOf("s4", "s3"), newReleases.ids())

        val genre = api.getGenreSongs("g1").getOrNull()!!
        // Genre, artist and search playlists take their full request URL as id, while charts and
        // named playlists keep their short ids.
        assertEquals("https://music.example/app/songs_get_by_genre/g1", genre.playlist.id)
        assertEquals("Bongo", genre.playlist.title)
        assertEquals(listOf("s1", "s2", "s4"), genre.ids())

        val artist = api.getArtistWithSongs("a1").getOrNull()!!
        assertEquals("https://music.example/app/songs_get_by_artist/a1", artist.playlist.id)
        assertEquals("Amani Kwaya", artist.playlist.title)
        // Artist and playlist pictures are served from the backend's image path, which picture
        // derives from the base URL.
        assertEquals(picture("a1"), artist.playlist.thumbUrl)
        assertEquals(listOf("s1", "s2"), artist.ids())
        assertTrue(artist.songs.all { it.artistObject?.id == "a1" })

        // a query matches song titles and artist names
        val search = api.search("baraka").getOrNull()!!
        assertEquals("https://music.example/app/search?q=baraka", search.playlist.id)
        assertEquals(listOf("s3"), search.ids())
        assertEquals(listOf("s4"), api.search("chui sound").getOrNull()!!.ids())
    }

    @Test
    fun listAndDetailEndpointsGiveWhatCallersRead() = onBackground {
        val playlists = api.getPlaylists().getOrNull()!!
        assertEquals(listOf("p1", "p2"), playlists.map { it.id })
        assertEquals(picture("p1"), playlists[0].thumbUrl)
        assertEquals(listOf("Road Trip"), api.getMyPlaylistsSuggest().getOrNull()!!.map { it.title })

        val artists = api.getMySuggestedArtists().getOrNull()!!
        assertEquals(listOf("a2", "a3"), artists.map { it.id })
        assertEquals(picture("a2"), artists[0].pictureUrl)

        val recommendations = api.getSearchRecommendations().getOrNull()!!
        assertEquals(listOf("s1"), recommendations.songs!!.map { it.id })
        assertEquals(listOf("Baraka Beats"), recommendations.artists!!.map { it.title })

        // getOrThrow makes a failed call fail the test with its own exception instead of a null.
        val meta = api.getSongMeta(songIdsList = listOf("s3")).getOrThrow()!!
        assertEquals("Baraka Yako", meta.songs?.getOrNull(0)?.title)
        assertEquals(1, meta.songs!![0].premium)

        var title: String? = null
        // title records which fold branch ran.
        api.getArticle(7).fold(success = { title = it.title }, error = { title = "error" })
        assertEquals("New album from Amani Kwaya", title)
    }

    @Test
    fun userActionsReachTheServer() = onBackground {
        // followed keeps the last flag sent per id: true after a follow, false after an unfollow.
        assertTrue(api.followPlaylist("playlist_follow", "p1", true).getOrNull() != null)
        assertEquals(true, backend.followed["p1"])
        api.followPlaylist("artist_follow", "a2", false)
        assertEquals(false, backend.followed["a2"])

        api.updateLocalPlaylist("mine", "Mine", 1, listOf("s1", "s2"))
        assertEquals("Mine" to listOf("s1", "s2"), backend.sharedPlaylists["mine"])
        // A null title with an empty song list removes the shared playlist on the backend.
        api.updateLocalPlaylist("mine", null, 0, emptyList())
        assertFalse(backend.sharedPlaylists.containsKey("mine"))

        api.notifyClick("n1")
        assertEquals(listOf("n1"), backend.notificationClicks)

        // a premium song is refused to an unpaid listener, with the promo screen to offer
        val refused = api.play("s3", true).getOrNull()!!
        assertFalse(refused.isPlayable)
        assertEquals("This song is for premium listeners", refused.message)
        assertEquals("Go premium", refused.prompt?.title)
        // free songs play; every third play the listener chose comes with an ad
        val plays = (1..3).map { api.play("s1", true).getOrNull()!! }
        assertTrue(plays.all { it.isPlayable })
        assertEquals(listOf(false, false, true), plays.map { it.showAd })
    }

    @Test
    fun paymentsAnswerUnpaidUntilTheBillingSideSaysPaid() = onBackground {
        // Before payment, validatePin gives rv 0 and the charge check is neither paid nor failed;
        // once backend.paid is set, the same PIN gives 1 and the same charge reads as paid.
        assertEquals(0, api.validatePin("1234").getOrNull()!!.rv)
        val charge = api.tolaChargeRequest(
            TolaChargeRequest("150.00", "unit", "KENYA.SAFARICOM", "KES", "abc123", "254700000001", "charge", "target")
        ).getOrNull()!!
        assertEquals("254700000001", charge.phone)
        val pending = api.checkTolaPayment(charge).getOrNull()!!
        assertFalse(pending.isPaid)
        assertFalse(pending.isFailed)
        // facebookImport answers status 1 with a greeting for JSON carrying an id and name, and
        // status 0 for empty JSON; it reports premium only after payment.
        val activation = api.facebookImport("""{"id":"42","name":"Neema"}""").getOrNull()!!
        assertEquals(1, activation.status)
        assertEquals("Welcome, Neema", activation.hotpoint)
        assertFalse(activation.isPremium == true)
        assertEquals(0, api.facebookImport("{}").getOrNull()!!.status)

        backend.paid = true
        assertEquals(1, api.validatePin("1234").getOrNull()!!.rv)
        assertTrue(api.checkTolaPayment(charge).getOrNull()!!.isPaid)
        assertTrue(api.facebookImport("""{"id":"42"}""").getOrNull()!!.isPremium == true)
    }

    @Test
    fun unknownIdsAndADownServerGiveFailuresNotThrows() = onBackground {
        assertNull(api.getPlaylistSongs("nope").getOrNull())
        assertNull(api.getArtistWithSongs("nope").getOrNull())
        // A payment result the backend never issued also yields a failure rather than an
        // exception.
        assertNull(api.checkTolaPayment(TolaResult("unknown", null)).getOrNull())
        var failed = false
        api.getArticle(99).fold(success = {}, error = { failed = true })
        assertTrue(failed)

        // Closing the backend mid-test sends every later call to a stopped server, and each must
        // still come back as a failure.
        backend.close()
        assertNull(api.getChartSongs("c1").getOrNull())
        assertNull(api.play("s1", true).getOrNull())
        assertNull(api.followPlaylist("playlist_follow", "p1", true).getOrNull())
    }
}
