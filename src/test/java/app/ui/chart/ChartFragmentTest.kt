/*
 * Runs the chart screen under Robolectric in a ContentScreenHost. The host's hook gives each
 * ChartFragment a view model factory built from the host's app, database, repositories and API.
 * The tests then check that chart c1 lists its songs in order and that chart c9 ends on the
 * placeholder.
 */
package app.ui.chart

import app.ui.ContentScreenHost
import com.galvavo.domain.playlists.GetAndFetchChartPlaylistUseCase
import com.galvavo.mdundoapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChartFragmentTest {
    private val host = ContentScreenHost {
        // Only a ChartFragment gets a factory here. The app, db, repository and api names are
        // resolved in the lambda's scope.
        if (it is ChartFragment) it.viewModelFactory = ChartViewModel.ViewModelFactory(app,
            GetAndFetchChartPlaylistUseCase(app, db, artists, playlists, links, songs, api))
    }

    @After
    fun close() = host.close()

    @Test
    fun showsTheChartInOrder() {
        val fragment = host.show(ChartFragment.forChartId("c1").createFragment(), ChartFragment::class.java)
        // Songs load asynchronously, so the test waits until titles appear; asserting sooner would
        // see an empty list.
        host.waitFor { host.songTitles().isNotEmpty() }
        assertTrue(host.visible(fragment, R.id.content_fl))
        assertEquals(listOf("Barabara", "Asubuhi", "Baraka Yako"), host.songTitles())
    }

    @Test
    fun anUnknownChartShowsThePlaceholder() {
        val fragment = host.show(ChartFragment.forChartId("c9").createFragment(), ChartFragment::class.java)
        // No assert follows; the test passes once waitFor sees the placeholder visible for the
        // unknown chart.
        host.waitFor { host.visible(fragment, R.id.placeholder_v) }
    }
}
