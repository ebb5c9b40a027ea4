/*
 * Shows MyPlaylistsFragment over an in-memory Room database and the host API. One local playlist
 * is stored first, and every field the fragment uses is set by hand. The test then waits for the
 * suggested list and the user's list to fill and compares their titles.
 */
package app.ui.main.library.playlists

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.room.Room
import app.art.cache.AlbumArtCache
import app.art.cache.AlbumArtLoader
import app.billing.IabHelper
import app.core.AnalyticsLogger
import app.core.PremiumState
import app.sync.payload.LocalPlaylistUpsert
import app.data.prefs.MetaSharedPrefs
import app.domain.playlists.GetAndFetchSuggestedMyPlaylistsUseCase
import app.domain.playlists.GetPlaylistWithSongsUseCase
import app.domain.playlists.GetPlaylistsFlowUseCase
import app.ui.ScreenTestHost
import app.ui.ScreenTestApp
import app.ui.main.library.playlists.viewmodel.MyPlaylistsViewModelFactory
import com.galvavo.data.local.room.GalvavoDatabase
import com.galvavo.mdundoapp.R
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreenTestApp::class)
class MyPlaylistsFragmentTest {
    private val host = ScreenTestHost()
    /**
     * Queries are allowed on the main thread because seeding and the fragment both use this
     * database there.
     */
    private val db = Room.inMemoryDatabaseBuilder(host.app, GalvavoDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        db.close()
        host.close()
    }

    /**
     * A row is either a TextView or a layout holding title_tv; for any other row, findViewById
     * returns null and reading text throws.
     */
    private fun LinearLayout.titles() = children.map { (it as? TextView ?: it.findViewById<TextView>(R.id.title_tv)).text.toString() }.toList()

    @Test
    fun showsTheUsersPlaylistsAndTheStandInsSuggestions() {
        // The stored playlist is titled "Mine" and is the one the user's list should show.
        runBlocking { db.playlistDao.upsertLocal(LocalPlaylistUpsert("mine", "PLAYLIST", "Mine", true, false, 1L)) }
        val app = host.app
        val f = MyPlaylistsFragment()
        // A real AnalyticsLogger is built here over FirebaseAnalytics and PremiumState on
        // host.prefs, instead of host.analytics.
        f.analyticsLogger = AnalyticsLogger(FirebaseAnalytics.getInstance(app), PremiumState(host.prefs, IabHelper(app)))
        f.viewModelFactory = MyPlaylistsViewModelFactory(app, GetPlaylistsFlowUseCase(db.playlistDao),
            GetAndFetchSuggestedMyPlaylistsUseCase(MetaSharedPrefs(app), host.api))
        // The album art loader and the playlist-with-songs use case are set too. Every field is
        // set before add.
        f.albumArtLoader = AlbumArtLoader(app, AlbumArtCache(app))
        f.getPlaylistWithSongsUseCase = GetPlaylistWithSongsUseCase(db.playlistDao, db.songDao)
        host.add(f)
        val view = f.requireView()
        // The two lists load independently, so the test waits until both have rows.
        host.runUntil { view.findViewById<LinearLayout>(R.id.suggested_playlists_ll).childCount > 0 &&
            view.findViewById<LinearLayout>(R.id.my_playlists_ll).childCount > 0 }
        assertEquals(listOf("Road Trip"), view.findViewById<LinearLayout>(R.id.suggested_playlists_ll).titles())
        assertEquals(listOf("Mine"), view.findViewById<LinearLayout>(R.id.my_playlists_ll).titles())
    }
}
