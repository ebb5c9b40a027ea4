/*
 * Robolectric tests that drive MainActivity through whole user flows against a local Backend whose
 * base URL is set as a system property. Each test instance builds one main screen through the
 * splash screen before any test body runs. Links pass through DeepLinkDispatchActivity and reach
 * the main screen as new intents, and taps go to whatever text is shown. Every wait goes through
 * until, which idles the main looper and polls until a value appears or twenty seconds pass. Each
 * main screen and playback service that gets built is recorded so tearDown can destroy it, then
 * WorkManager and the property are reset.
 */
package com.galvavo.ui.main

import com.galvavo.useOwnWorkManager
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.work.impl.WorkManagerImpl
import app.artist.ArtistFragment
import app.billing.BillingHelper
import app.billing.BillingResult
import app.billing.Purchase
import app.browse.PlaylistFragment
import app.di.DaggerAppComponent
import app.news.details.NewsDetailsFragment
import app.remote.api.GalvavoApi
import app.ui.chart.ChartFragment
import app.ui.main.browse.BrowseFragment
import app.ui.main.home.HomeFragment
import app.ui.main.library.LibraryFragment
import app.ui.main.library.playlists.MyPlaylistsFragment
import backend.Backend
import com.galvavo.GalvavoApp
import com.galvavo.deeplinking.DeepLinkDispatchActivity
import com.galvavo.mdundoapp.R
import com.galvavo.service.download.DownloadService
import com.galvavo.service.playback.PlaybackService
import com.facebook.FacebookActivity
import com.galvavo.ui.splash.SplashActivity
import genre.GenreFragment
import app.data.prefs.GeneralSharedPrefs
import app.ui.common.dialogs.fragments.RateAppDialogFragment
import app.ui.main.premium.PremiumFragment
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.galvavo.ui.promo.PromoScreenActivity
import app.model.PromoScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.concurrent.Executors

/** The main screen as the program joins it: the app's component, the backend stand-in, links, back and purchase results. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Property initialisers and the init block run in declaration order, so the URL property is
     * set before start below builds any screen.
     */
    private val backend = Backend().also { System.setProperty(GalvavoApi.BASE_URL_PROPERTY, it.baseUrl) }
    private val app = RuntimeEnvironment.getApplication() as GalvavoApp

    init {
        // This must run before controller is initialised by start; tearDown undoes it with
        // WorkManagerImpl.setDelegate(null).
        useOwnWorkManager(app)
    }

    /**
     * Filled by start with the service bound to each main screen; the promo test sends its play
     * intent to the last entry, and tearDown destroys them all.
     */
    private val players = mutableListOf<ServiceController<PlaybackService>>()
    private val mains = mutableListOf<ActivityController<MainActivity>>()
    /**
     * Built during construction, so every test begins with a main screen already showing the text
     * Morning Mix.
     */
    private val controller = start()
    private val main = controller.get()

    @After
    fun tearDown() {
        // the main screens end, so their screens stop acting on the process-wide database in later tests
        mains.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        players.forEach { it.destroy() }
        WorkManagerImpl.setDelegate(null)
        backend.close()
        System.clearProperty(GalvavoApi.BASE_URL_PROPERTY)
    }

    @Test
    fun linksOpenTheirScreens() {
        // Each link path is paired with the fragment class expected on top and a text that screen
        // must come to show once its data has loaded.
        val screens = listOf(
            "a/a2" to (ArtistFragment::class.java to "Baraka Yako"),
            "p/p2" to (PlaylistFragment::class.java to "Chini ya Mti"),
            "chart/c1" to (ChartFragment::class.java to "Barabara"),
            "genres/g2" to (GenreFragment::class.java to "Baraka Yako"),
            "news/7" to (NewsDetailsFragment::class.java to "New album from Amani Kwaya"))
        for ((path, expected) in screens) {
            open(path)
            val top = top()
            // The path is the assertion message, so a failure names the link that broke.
            assertEquals(path, expected.first, top.javaClass)
            // The fragment's view must sit directly inside the view with id content_fl.
            assertEquals(path, R.id.content_fl, (top.requireView().parent as View).id)
            until { texts(top.requireView()).takeIf { expected.second in it } }
        }
    }

    @Test
    fun aSongLinkStartsItsPlaybackAlsoWhenTheMainScreenIsGone() {
        // With no main screen showing, the link goes through the splash's start-up steps to a new one.
        controller.pause().stop().destroy()
        // With no main screen, the dispatcher starts SplashActivity, and start then builds that
        // splash with the link as its launch intent.
        val splash = dispatch("song/s2")
        assertEquals(SplashActivity::class.java.name, splash.component?.className)
        start(splash)
        // allStartedServices is searched rather than consumed one by one, so service intents
        // started earlier during start-up cannot hide the play intent.
        val play = until {
            shadowOf(app).allStartedServices.firstOrNull { it.component?.className == PlaybackService::class.java.name && it.hasExtra("songID") }
        }
        assertEquals(PlaybackService.StartCommand.PLAY, play.getSerializableExtra("startCommand"))
        assertEquals("s2", play.getStringExtra("songID"))
    }

    @Test
    fun backFromAContentScreenReturnsToItsTab() {
        open("browse")
        // The browse link first switches to the Browse tab, so the artist screen is pushed above
        // BrowseKey.
        open("a/a1")
        assertTrue(top() is ArtistFragment)
        main.onBackPressed()
        // Back pops only the artist screen, leaving the Browse key alone on the navigator's back
        // stack.
        assertEquals(listOf(BrowseFragment.BrowseKey::class.java), main.navigator.backStack.map { it.javaClass })
        assertTrue(top().isVisible)
        // A tab other than home goes back to home, and back on home leaves the app.
        main.onBackPressed()
        assertEquals(listOf(HomeFragment.HomeKey::class.java), main.navigator.backStack.map { it.javaClass })
        assertTrue(top().isVisible)
        // The activity is not finishing after the second back; only the third back, on home,
        // finishes it.
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun purchaseResultsReachTheListenerWithTheirCodesAndPremiumStaysOff() {
        // The listener records each callback's response code and the purchase's sku, which is null
        // when there is no purchase, in call order.
        val codes = mutableListOf<Int>()
        val skus = mutableListOf<String?>()
        main.galvavoIABHelper.billingHelper.purchaseListener = object : BillingHelper.OnPurchaseFinishedListener {
            override fun onPurchaseFinished(result: BillingResult, purchase: Purchase?) {
                codes += result.response
                skus += purchase?.sku
            }
        }
        // Builds a result intent carrying the three extras and delivers it to the main screen as
        // an activity result with request code 10101 and the given result code.
        fun result(code: Int, response: Int?, data: String?, signature: String?) = Intent().apply {
            putExtra("RESPONSE_CODE", response)
            putExtra("INAPP_PURCHASE_DATA", data)
            putExtra("INAPP_DATA_SIGNATURE", signature)
        }.let { shadowOf(main).callOnActivityResult(10101, code, it) }
        val purchase = """{"productId":"premium","purchaseState":0,"purchaseToken":"t1"}"""

        // No key ships with the app, so a well-formed purchase fails the signature check.
        result(Activity.RESULT_OK, 0, purchase, "c2lnbmF0dXJl")
        result(Activity.RESULT_CANCELED, 1, null, null)
        // A result that arrives with no intent at all.
        shadowOf(main).callOnActivityResult(10101, Activity.RESULT_OK, null)
        result(Activity.RESULT_OK, 0, "not json", "c2lnbmF0dXJl")
        result(Activity.RESULT_OK, 0, purchase, null)
        result(Activity.RESULT_OK, 7, null, null)
        result(5, 0, null, null)
        // Each of the seven results gives one callback in order. The signed well-formed purchase
        // gives -1003, the cancel -1005, and both the missing intent and the unparsable data give
        // -1002. The unsigned purchase gives -1008, the non-zero response is passed on as 7, and
        // result code 5 gives -1006.
        assertEquals(listOf(-1003, -1005, -1002, -1002, -1008, 7, -1006), codes)
        // The first result's data parsed, so its callback carries the product id as sku.
        assertEquals("premium", skus[0])
        // Idling first lets anything posted from the callbacks run, and none of the results turns
        // premium on.
        shadowOf(getMainLooper()).idle()
        assertFalse(main.galvavoPremiumState.isPremium())
    }

    @Test
    fun followsAndOfflineAreStoredThroughTheAppsOwnFirebase() {
        // A playlist: followed, then in Library's own playlists; offline checks the item and starts its download.
        open("p/p2")
        // tapFollow returns once the button shows activated, and by then the Backend has recorded
        // p2 as followed.
        tapFollow()
        assertEquals(true, backend.followed["p2"])
        open("lib")
        // Waits for the followed playlist to appear as Road Trip among Library's own playlists.
        until { shown<ViewGroup>(R.id.my_playlists_ll)?.let { texts(it) }?.takeIf { "Road Trip" in it } }
        main.onBackPressed()
        open("p/p2")
        // This stays null until the playlist toolbar is shown and its menu holds the offline item,
        // which keeps until waiting.
        fun offline() = shown<Toolbar>(R.id.embedded_playlist__toolbar)?.menu?.findItem(R.id.embedded_playlist_menu_offline)
        until { offline() }
        shown<Toolbar>(R.id.embedded_playlist__toolbar)!!.menu.performIdentifierAction(R.id.embedded_playlist_menu_offline, 0)
        // nextStartedService consumes each intent it returns, so service intents other than
        // DownloadService are skipped and dropped.
        val download = until { shadowOf(app).nextStartedService?.takeIf { it.component?.className == DownloadService::class.java.name } }
        assertEquals("p2", download.getStringExtra(DownloadService.EXTRA_PLAYLIST_ID))
        until { offline()?.isChecked?.takeIf { it } }
        // A second tap unfollows.
        shown<Button>(R.id.embedded_playlist__follow_btn)!!.performClick()
        // takeIf hands back the stored false, which is non-null, so until stops once p2 is
        // unfollowed; a true flag gives null and keeps it waiting.
        until { backend.followed["p2"]?.takeIf { !it } }

        // An artist: followed, then in Library's artists.
        open("a/a1")
        tapFollow()
        assertEquals(true, backend.followed["a1"])
        open("lib/artists")
        until { shown<ViewGroup>(R.id.library__my_artists_ll)?.let { texts(it) }?.takeIf { "Amani Kwaya" in it } }
    }

    @Test
    fun theFacebookLinkStartsFacebooksLogin() {
        open("connect_fb")
        // The only effect checked is that FacebookActivity is the next activity started.
        assertEquals(FacebookActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun theNewsTabListsTheNewsAndARowOpensItsArticle() {
        // The tab is looked up inside the bottom navigation, so a News text elsewhere on screen is
        // not the one tapped.
        tap("News", main.findViewById(R.id.navbar_ahbn))
        // Waits until the list has at least one row, then takes the first row, which must be a
        // TextView.
        val row = until { shown<ViewGroup>(R.id.news__list_ll)?.takeIf { it.childCount > 0 }?.getChildAt(0) as TextView? }
        assertEquals("New album from Amani Kwaya", row.text.toString())
        row.performClick()
        // Idling runs the click's work before the top fragment is read.
        shadowOf(getMainLooper()).idle()
        assertTrue(top() is NewsDetailsFragment)
    }

    @Test
    fun theHomeTabsRecommendedEntryShowsTheRecommendedSongs() {
        // shown returns the entry only while it is visible, so the home tab must be showing.
        shown<View>(R.id.home__recommended_tv)!!.performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(top() is PlaylistFragment)
        until { texts(top().requireView()).takeIf { it.containsAll(listOf("Baraka Yako", "Barabara")) } }
    }

    @Test
    fun theRateDialogShowsOnStartOncePastItsThreshold() {
        // A new install is below the threshold: nothing shows.
        shadowOf(getMainLooper()).idle()
        assertNull(main.supportFragmentManager.findFragmentByTag(RateAppDialogFragment.TAG))
        controller.pause().stop().destroy()
        val prefs = GeneralSharedPrefs(app)
        // The airtime is stored before a second main screen starts, and that screen's start-up
        // must then show the dialog.
        runBlocking { prefs.addAirtime(14_400_000L) }
        val again = start()
        val dialog = until { again.get().supportFragmentManager.findFragmentByTag(RateAppDialogFragment.TAG) as RateAppDialogFragment? }
        // Later moves the threshold on.
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // After Later, the stored threshold must reach 43_200, written here as 14_400 + 28_800.
        until { runBlocking { prefs.getRateDialogAirtimeThreshold() }.takeIf { it == 14_400 + 28_800 } }
    }

    @Test
    fun aLibraryLinkWhileLibraryShowsSwitchesItsSection() {
        open("lib/playlists")
        until { shown<View>(R.id.my_playlists_ll) }
        open("lib/artists")
        until { shown<View>(R.id.library__my_artists_ll) }
        // Switching section inside Library hides the playlists list instead of showing both.
        assertNull(shown<View>(R.id.my_playlists_ll))
        // getCurrentItem counts from zero, so 3 means the fourth tab stays selected.
        assertEquals(3, main.findViewById<AHBottomNavigation>(R.id.navbar_ahbn).getCurrentItem())
    }

    @Test
    fun thePromoScreensButtonOpensThePremiumTab() {
        // The stand-in refuses the premium s3 to a listener who has not paid, with its promo screen.
        open("song/s3")
        // nextStartedService consumes intents, so this returns the first started intent carrying
        // songID and drops the ones before it.
        val play = until { shadowOf(app).nextStartedService?.takeIf { it.hasExtra("songID") } }
        // The play intent goes to the service that start built and bound for the current main
        // screen.
        players.last().withIntent(play).startCommand(0, 1)
        // the service's steps run on the main looper's clock
        val promo = until {
            shadowOf(getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == PromoScreenActivity::class.java.name }
        }
        // setup takes the promo screen through create, start and resume with the intent the
        // service started.
        val screen = Robolectric.buildActivity(PromoScreenActivity::class.java, promo).setup().get()
        screen.findViewById<Button>(R.id.promo_action_btn).performClick()
        // The button's intent is run through DeepLinkDispatchActivity, and the intent that
        // activity starts reaches the main screen as a new intent.
        Robolectric.buildActivity(DeepLinkDispatchActivity::class.java, shadowOf(app).nextStartedActivity).setup().destroy()
        controller.newIntent(shadowOf(app).nextStartedActivity)
        shadowOf(getMainLooper()).idle()
        assertTrue(top() is PremiumFragment)

        // a promo screen without a subtitle shows with the subtitle's place kept empty
        val bare = Robolectric.buildActivity(PromoScreenActivity::class.java, Intent(app, PromoScreenActivity::class.java)
            .putExtra("promo_screen", PromoScreen("Go premium", null, "Get premium", null, null, true))).setup().get()
        assertEquals(View.INVISIBLE, bare.findViewById<View>(R.id.promo_subtitle).visibility)
    }

    /** Taps the shown screen's follow button; the button shows the stored flag. */
    private fun tapFollow() {
        // Waits for a shown follow button, taps it, then waits until it reads activated.
        val follow = until { shown<Button>(R.id.embedded_playlist__follow_btn) }
        follow.performClick()
        // takeIf gives true or null, so until waits until the button is activated.
        until { follow.isActivated.takeIf { it } }
    }

    /**
     * This is a depth-first search from the window's root. A hidden view cuts off its whole
     * subtree, the first shown view with the id is returned, and otherwise the result is null. The
     * cast to T is unchecked, so a wrong type parameter fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> shown(id: Int, view: View = main.window.decorView): T? = when {
        !view.isShown -> null
        view.id == id -> view as T
        else -> (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { shown<T>(id, group.getChildAt(it)) } }
    }

    @Test
    fun aPlaylistMadeFromASongsDialogTakesSongsAndIsRenamedAndDeletedFromItsMenu() {
        // This creates Mine holding Asubuhi through the album dialog, then adds Barabara to it
        // through the add-to-playlist dialog.
        newPlaylist("Mine", "Asubuhi")
        songAction("Barabara", "Add to playlist")
        choose("Mine")
        tap("Library", main.findViewById(R.id.navbar_ahbn))
        // Tapping Mine in Library opens the playlist screen whose toolbar is read below.
        tap("Mine")
        // it holds the song it was made with and the one added from the add-to-playlist dialog
        until { texts(top().requireView()).takeIf { it.containsAll(listOf("Asubuhi", "Barabara")) } }
        val toolbar = main.findViewById<Toolbar>(R.id.embedded_playlist__toolbar)
        toolbar.menu.performIdentifierAction(R.id.embedded_playlist_menu_rename, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).apply { findViewById<EditText>(android.R.id.edit)!!.setText("Evening") }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The toolbar title shows the new name once the rename has gone through.
        until { toolbar.title.takeIf { it == "Evening" } }
        toolbar.menu.performIdentifierAction(R.id.embedded_playlist_menu_delete, 0)
        // Delete returns to Library; Road Trip still being listed shows the list reloaded and only
        // Evening was removed.
        until { top().takeIf { it is LibraryFragment } }
        until { texts(top().requireView()).takeIf { "Evening" !in it && "Road Trip" in it } }
    }

    @Test
    fun libraryCardsShowTheLoadersArtAndTheComposedCoverIsCached() {
        // The cover task runs on an executor of its own: earlier tests' start-ups leave the shared one's threads blocked.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor())
        newPlaylist("Four", "Asubuhi")
        // Each song goes through the search dialog into Four, which together with Asubuhi gives
        // four songs.
        listOf("Barabara", "Baraka Yako", "Chini ya Mti").forEach { songAction(it, "Add to playlist"); choose("Four") }
        // four songs whose artists have pictures: the card's cover is composed and cached
        tap("Library", main.findViewById(R.id.navbar_ahbn))
        // The card is the parent of the text that reads Four.
        val card = find(main.window.decorView, "Four")!!.parent as View
        // The single child fragment of the Library fragment on top is MyPlaylistsFragment, whose
        // loader's cache is looked up by playlist id.
        val cache = (top().childFragmentManager.fragments.single() as MyPlaylistsFragment).albumArtLoader.albumArtCache
        // The local playlist's id is read from the database on each pass before the cache is asked
        // for its file.
        assertNotNull(until { cache.getCachedFile(localPlaylist("Four")!!.playlistId) })
        until { card.findViewById<ImageView>(R.id.iv).drawable }
    }

    /** In the search tab, a found song's dialog: its art and actions. */
    private fun songAction(title: String, action: String) {
        tap("Search", main.findViewById(R.id.navbar_ahbn))
        // Submitting the query a lists results from which the wanted title is then tapped.
        main.findViewById<SearchView>(R.id.toolbar_sv).setQuery("a", true)
        tap(title)
        // Waits for the song dialog's art to load before choosing an action.
        until { (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<ImageView>(R.id.iv)?.drawable }
        choose(action)
    }

    /** A song's album dialog makes a new playlist with it. */
    private fun newPlaylist(name: String, song: String) {
        songAction(song, "Album")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // Idling lets the name dialog opened by the neutral button show before it is read.
        shadowOf(getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).apply { findViewById<EditText>(android.R.id.edit)!!.setText(name) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until a local playlist with the name is stored.
        until { localPlaylist(name) }
    }

    /**
     * Reads the local playlists through the app's DAO with a blocking call; if titles repeat, the
     * first match wins.
     */
    private fun localPlaylist(title: String) =
        runBlocking { (GalvavoApp.appComponent as DaggerAppComponent).playlistDao().getLocalPlaylists() }.firstOrNull { it.title == title }

    /** Picks the item of the latest dialog's list that reads [item], once the list shows it; the dialog closes once done. */
    private fun choose(item: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The position is that of the first adapter item whose string equals item, and until waits
        // because the list can fill after the dialog shows.
        val position = until { (0 until dialog.listView.count).firstOrNull { dialog.listView.adapter.getItem(it).toString() == item } }
        // The item is clicked through the list itself, with no row view passed.
        dialog.listView.performItemClick(null, position, 0)
        // takeUnless returns the dialog only once it has stopped showing.
        until { dialog.takeUnless { it.isShowing } }
    }

    /** Taps the shown text, as a user does: the row, card or tab that holds it. */
    private fun tap(text: String, root: View = main.window.decorView) {
        var view = until { find(root, text) }
        // Climbs from the matched text to the nearest ancestor that has a click listener.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        shadowOf(getMainLooper()).idle()
    }

    /**
     * Like shown, but matches a TextView by its exact text; hidden subtrees are skipped and the
     * first match in depth-first order wins.
     */
    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Splash's next intent builds the main screen, whose player binding reaches the service built here. */
    private fun start(launch: Intent? = null): ActivityController<MainActivity> {
        // The splash runs with the given launch intent, or with none for a plain launch.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Polls the splash's started activities until the intent for MainActivity appears.
        val next = until { shadowOf(splash).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name } }
        // The service is created but never started here; its onBind result for the BIND command is
        // registered so that binding to PlaybackService returns it.
        val player = Robolectric.buildService(PlaybackService::class.java).create().also { players += it }.get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java), player.onBind(Intent().putExtra("startCommand", PlaybackService.StartCommand.BIND)))
        // setup takes the main screen through create, start and resume, and the controller is
        // recorded for tearDown.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().also { mains += it }
        // Waits for Morning Mix, so callers receive a main screen whose home content is already
        // showing.
        until { texts(main.get().window.decorView).takeIf { "Morning Mix" in it } }
        return main
    }

    /** Gives the app's link to the dispatcher the manifest routes it to; the intent it starts. */
    private fun dispatch(path: String): Intent {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://musicapp.example/$path"))
        // The manifest must resolve the link to DeepLinkDispatchActivity before the dispatcher is
        // run.
        assertEquals(DeepLinkDispatchActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
        // The dispatcher is set up and destroyed at once, and only the activity it started is
        // kept.
        Robolectric.buildActivity(DeepLinkDispatchActivity::class.java, link).setup().destroy()
        return shadowOf(app).nextStartedActivity
    }

    /** A link given while the main screen shows reaches it as a new intent. */
    private fun open(path: String) {
        val next = dispatch(path)
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The link reaches the running main screen, and idling lets its navigation finish before
        // callers look at the top fragment.
        controller.newIntent(next)
        shadowOf(getMainLooper()).idle()
    }

    /**
     * The top fragment is the one tagged with the last back-stack key's tag; the !! fails if the
     * fragment manager does not hold it.
     */
    private fun top(): Fragment = main.supportFragmentManager.findFragmentByTag(main.navigator.backStack.last().fragmentTag)!!

    /** Runs the main looper (the API answers through it) until [value] gives something. */
    private fun <T : Any> until(value: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // Idling comes before each check, so even the first check sees work that has already
            // been posted.
            shadowOf(getMainLooper()).idle()
            value()?.let { return it }
            // check throws IllegalStateException with timed out once the deadline passes without a
            // value.
            check(System.currentTimeMillis() < end) { "timed out" }
            // The short sleep gives other threads time before the next pass.
            Thread.sleep(10)
        }
    }

    /**
     * Collects the text of every shown, non-blank TextView in depth-first order.
     */
    private fun texts(view: View): List<String> = mutableListOf<String>().also { collect(view, it) }

    private fun collect(view: View, into: MutableList<String>) {
        // A hidden view ends the walk for its whole subtree.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it), into) }
    }
}
