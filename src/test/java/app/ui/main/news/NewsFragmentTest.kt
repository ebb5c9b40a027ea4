/*
 * Shows the news screen with a view model factory over the host API and checks that its list holds
 * the single expected article title.
 */
package app.ui.main.news

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import app.ui.ScreenTestHost
import app.ui.ScreenTestApp
import app.ui.main.news.viewmodel.NewsViewModelFactory
import com.galvavo.mdundoapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreenTestApp::class)
class NewsFragmentTest {
    private val host = ScreenTestHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun theNewsShowTheStandInsArticles() {
        val f = NewsFragment()
        f.analyticsLogger = host.analytics
        // The factory is set before add, so it is in place when the fragment attaches.
        f.viewModelFactory = NewsViewModelFactory(host.api)
        host.add(f)
        val list = f.requireView().findViewById<LinearLayout>(R.id.news__list_ll)
        // Articles arrive asynchronously, so the test waits for the first row; each row must be a
        // TextView for the title mapping.
        host.runUntil { list.childCount > 0 }
        assertEquals(listOf("New album from Amani Kwaya"), list.children.map { (it as TextView).text.toString() }.toList())
    }
}
