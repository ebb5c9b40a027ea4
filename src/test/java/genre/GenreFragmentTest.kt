/*
 * Shows the GenreFragment for genre "g1" in a ContentScreenHost, whose callback gives any
 * GenreFragment a view-model factory with a genre-playlist use case. The test then waits for song
 * titles and checks the three expected ones.
 */
package genre

import app.domain.playlists.GetAndFetchGenrePlaylistUseCase
import app.ui.ContentScreenHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GenreFragmentTest {
    private val host = ContentScreenHost {
        if (it is GenreFragment) it.viewModelFactory = GenreViewModel.GenreViewModelFactory(app, api,
            GetAndFetchGenrePlaylistUseCase(app, db, artists, playlists, links, songs, api))
    }

    @After
    fun close() = host.close()

    @Test
    fun showsTheGenresSongs() {
        host.show(GenreFragment.createById("g1").createFragment(), GenreFragment::class.java)
        host.waitFor { host.songTitles().isNotEmpty() }
        // The titles are compared as a set, so their order and any duplicates go unchecked.
        assertEquals(setOf("Asubuhi", "Barabara", "Chini ya Mti"), host.songTitles().toSet())
    }
}
