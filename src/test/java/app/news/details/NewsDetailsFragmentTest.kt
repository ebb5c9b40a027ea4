/*
 * Opens the news details screen in a ContentScreenHost backed by the local Backend and checks both
 * outcomes of loading an article by id: the article's content, or the placeholder.
 */
package app.news.details

import android.widget.TextView
import app.ui.ContentScreenHost
import com.galvavo.mdundoapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewsDetailsFragmentTest {
    /**
     * The host runs this for every injected fragment; only the details screen gets its view model
     * factory and ads manager, built from the host's analytics, API and banner manager.
     */
    private val host = ContentScreenHost {
        if (it is NewsDetailsFragment) {
            it.viewModelFactory = NewsDetailsViewModel.NewsDetailsViewModelFactory(analytics, api)
            it.adsManager = ads
        }
    }

    @After
    fun close() = host.close()

    @Test
    fun showsTheArticleWithoutItsImages() {
        val fragment = host.show(NewsDetailsFragment.screen(7).createFragment(), NewsDetailsFragment::class.java)
        // The article arrives off the main thread, so the test drives the looper until the
        // scrollable content is visible.
        host.waitFor { host.visible(fragment, R.id.content_nsv) }
        val view = fragment.requireView()
        assertEquals("New album from Amani Kwaya", view.findViewById<TextView>(R.id.content__title_tv).text.toString())
        // The escaped body is read as HTML: its text stays, its image goes to the header.
        assertEquals("Out now.", view.findViewById<TextView>(R.id.content__body_tv).text.toString().trim())
        assertFalse(host.visible(fragment, R.id.placeholder_v))
    }

    @Test
    fun anUnknownArticleShowsThePlaceholder() {
        // The API fails for id 99, so only the placeholder may end up visible.
        val fragment = host.show(NewsDetailsFragment.screen(99).createFragment(), NewsDetailsFragment::class.java)
        host.waitFor { host.visible(fragment, R.id.placeholder_v) }
        assertFalse(host.visible(fragment, R.id.content_nsv))
    }
}
