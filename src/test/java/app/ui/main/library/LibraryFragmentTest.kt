/*
 * Opens the library tab against an in-memory Room database and the host API. The fragment's
 * AndroidInjector comes from the host and fills the two child fragment types it can create. One
 * test records a recent song through SubmitRecentSongUseCase and checks the recent, synced and
 * user playlist sections. The other opens the artists link and checks the suggested artists. A
 * single suggested-playlists use case serves both the library and its playlists child.
 */
package app.ui.main.library

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.room.Room
import app.data.local.room.entities.SongEntity
import app.data.prefs.MetaSharedPrefs
import app.domain.artists.GetAndFetchMyArtistsSuggestUseCase
import app.domain.artists.ObserveMyArtistsUseCase
import app.domain.playlists.GetAndFetchSuggestedMyPlaylistsUseCase
import app.domain.playlists.GetPlaylistsFlowUseCase
import app.domain.recentsongs.GetRecentsPlaylistFlowUseCase
import app.domain.recentsongs.SubmitRecentSongUseCase
import app.ui.ScreenTestHost
import app.ui.ScreenTestApp
import app.ui.main.library.playlists.MyPlaylistsFragment
import app.ui.main.library.playlists.viewmodel.MyPlaylistsViewModelFactory
import app.ui.main.library.songs.LibraryArtistsFragment
import app.ui.main.library.songs.viewmodel.LibraryArtistsViewModelFactory
import app.ui.main.library.viewmodel.LibraryViewModelFactory
import com.galvavo.data.local.room.GalvavoDatabase
import com.galvavo.mdundoapp.R
import dagger.android.support.DaggerFragment_MembersInjector
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreenTestApp::class)
class LibraryFragmentTest {
    private val host = ScreenTestHost()
    /**
     * allowMainThreadQueries lets the tests and the views query the in-memory database from the
     * main thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(host.app, GalvavoDatabase::class.java).allowMainThreadQueries().build()
    /**
     * Shared by the library's factory and the MyPlaylistsFragment factory below.
     */
    private val suggested = GetAndFetchSuggestedMyPlaylistsUseCase(MetaSharedPrefs(host.app), host.api)

    @After
    fun tearDown() {
        // The database is closed before the host.
        db.close()
        host.close()
    }

    /**
     * Every child must be a TextView, or the cast throws.
     */
    private fun LinearLayout.titles() = children.map { (it as TextView).text.toString() }.toList()

    /**
     * [id] picks the starting section: "" gives the default view and "artists" opens the artists
     * link.
     */
    private fun open(id: String) = (LibraryFragment.newInstance(id).createFragment() as LibraryFragment).also { f ->
        f.analyticsLogger = host.analytics
        f.viewModelFactory = LibraryViewModelFactory(host.app, GetRecentsPlaylistFlowUseCase(db.playlistDao, db.songDao), suggested)
        // Dagger's members injector gives the fragment an AndroidInjector built by the host from
        // the two listed classes. The when block sets each child's fields according to its type.
        DaggerFragment_MembersInjector.injectAndroidInjector(f, host.injector(MyPlaylistsFragment::class.java, LibraryArtistsFragment::class.java) {
            when (it) {
                is MyPlaylistsFragment -> {
                    it.analyticsLogger = host.analytics
                    it.viewModelFactory = MyPlaylistsViewModelFactory(host.app, GetPlaylistsFlowUseCase(db.playlistDao), suggested)
                }
                is LibraryArtistsFragment -> {
                    it.analyticsLogger = host.analytics
                    it.viewModelFactory = LibraryArtistsViewModelFactory(host.app, ObserveMyArtistsUseCase(db.artistDao),
                        GetAndFetchMyArtistsSuggestUseCase(db, db.artistDao, db.lockDao, host.api))
                }
            }
        })
        // Added only after every field and the injector are set.
        host.add(f)
    }

    @Test
    fun theLibraryTabShowsRecentSongsSyncedPlaylistsAndTheUsersPlaylists() {
        runBlocking {
            db.songDao.upsert(SongEntity("s1", "Asubuhi", false, false, true, false, false, null, null))
            // Submitting s1 records it as recent; getOrThrow fails the test if the use case fails.
            SubmitRecentSongUseCase(db, db.artistDao, db.playlistDao, db.playlistSongDao, db.songDao)("s1").getOrThrow()
        }
        val view = open("").requireView()
        val recent = view.findViewById<LinearLayout>(R.id.library__recent_ll)
        val synced = view.findViewById<LinearLayout>(R.id.library__playlists_ll)
        // the playlists section: MyPlaylistsFragment, whose user list holds no playlist of the user's
        host.runUntil { recent.childCount > 0 && synced.childCount > 0 && view.findViewById<View>(R.id.my_playlists_ll) != null }
        // Exactly one recent row is expected, for the one song submitted.
        assertEquals(listOf("Asubuhi"), recent.titles())
        // The synced section lists what the API's suggested playlists return.
        assertEquals(listOf("Road Trip"), synced.titles())
    }

    @Test
    fun theArtistsLinkShowsTheSuggestedArtists() {
        val view = open("artists").requireView()
        // The safe call counts a list that is not yet in the hierarchy as 0 rows, so the wait
        // continues instead of throwing.
        host.runUntil { (view.findViewById<LinearLayout>(R.id.library__suggested_artists_ll)?.childCount ?: 0) > 0 }
        assertEquals(listOf("Baraka Beats", "Chui Sound"), view.findViewById<LinearLayout>(R.id.library__suggested_artists_ll).titles())
    }
}
