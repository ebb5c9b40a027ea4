/*
 * Builds the home tab from its key and sets its analytics and view model factory by hand. The
 * factory wraps GetHomeUseCase over the host API. The test adds the tab to the host and checks the
 * titles of the playlist rows.
 */
package app.ui.main.home

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import app.domain.home.GetHomeUseCase
import app.ui.ScreenTestHost
import app.ui.ScreenTestApp
import app.ui.main.home.viewmodel.HomeViewModelFactory
import com.galvavo.mdundoapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreenTestApp::class)
class HomeFragmentTest {
    private val host = ScreenTestHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun theHomeTabShowsTheStandInsPlaylists() {
        val key = HomeFragment.newKey()
        // newKey must give a HomeKey that is a root key.
        assertTrue(key is HomeFragment.HomeKey && key.isRoot)
        val f = key.createFragment() as HomeFragment
        f.analyticsLogger = host.analytics
        // Fields are set before add, so they are in place when the fragment attaches.
        f.viewModelFactory = HomeViewModelFactory(host.app, GetHomeUseCase(host.api))
        host.add(f)
        val list = f.requireView().findViewById<LinearLayout>(R.id.home__playlists_ll)
        // Rows are added once the API answers, so the test runs the host until at least one row
        // exists.
        host.runUntil { list.childCount > 0 }
        // Each row must be a TextView, or the cast throws.
        assertEquals(listOf("Morning Mix", "Road Trip"), list.children.map { (it as TextView).text.toString() }.toList())
    }
}
