/*
 * Checks the search screen hosted by ContentScreenHost. Before typing, it shows trending songs
 * from the recommendations use case. A submitted query swaps them for results, and clearing the
 * query brings the recommendations back.
 */
package app.search.ui

import androidx.appcompat.widget.SearchView
import app.domain.search.GetAndFetchSearchRecommendationsUseCase
import app.domain.search.SearchUseCase
import app.ui.ContentScreenHost
import app.ui.main.search.viewmodel.SearchViewModelFactory
import com.galvavo.mdundoapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    /**
     * Both use cases share the host's in-memory database and API, so what the screen lists comes
     * from the backend through Room.
     */
    private val host = ContentScreenHost {
        if (it is SearchFragment) {
            it.viewModelFactory = SearchViewModelFactory(app, analytics, SearchUseCase(app, db, artists, playlists, links, songs, api),
                GetAndFetchSearchRecommendationsUseCase(db, artists, locks, playlists, links, songs, api))
            it.galvavoAdsManager = ads
        }
    }

    @After
    fun close() = host.close()

    @Test
    fun aQueryShowsItsResultsInPlaceOfTheTrendingSongs() {
        val fragment = host.show(SearchFragment.newKey().createFragment(), SearchFragment::class.java)
        host.waitFor { host.visible(fragment, R.id.recommendations_nsv) }
        assertEquals(listOf("Asubuhi"), host.songTitles(R.id.recommendations__trending_songs_rv))

        // Passing submit as true runs the search; the test then waits for the results list to
        // appear.
        fragment.requireView().findViewById<SearchView>(R.id.toolbar_sv).setQuery("baraka", true)
        host.waitFor { host.visible(fragment, R.id.results_rv) }
        assertEquals(listOf("Baraka Yako"), host.songTitles(R.id.results_rv))
        assertFalse(host.visible(fragment, R.id.recommendations_nsv))

        // An empty query, even unsubmitted, is enough to return to the recommendations.
        fragment.requireView().findViewById<SearchView>(R.id.toolbar_sv).setQuery("", false)
        host.waitFor { host.visible(fragment, R.id.recommendations_nsv) }
        assertFalse(host.visible(fragment, R.id.results_rv))
    }
}
