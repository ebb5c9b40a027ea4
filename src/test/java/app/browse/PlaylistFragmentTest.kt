/*
 * Robolectric tests of PlaylistFragment inside ContentScreenHost. The factory holds three use
 * cases: playlist by id, recommended, and new releases. One test opens playlist p1 by id, the
 * other the new releases, and each checks the song titles in order.
 */
package app.browse

import app.domain.playlists.GetAndFetchNewReleasesPlaylistUseCase
import app.domain.playlists.GetAndFetchPlaylistPlaylistUseCase
import app.domain.playlists.GetAndFetchRecommendedPlaylistUseCase
import app.playlist.embedded.ContentFragment
import app.ui.ContentScreenHost
import com.galvavo.mdundoapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaylistFragmentTest {
    private val host = ContentScreenHost {
        if (it is PlaylistFragment) it.viewModelFactory = PlaylistViewModel.Factory(app,
            GetAndFetchPlaylistPlaylistUseCase(app, db, artists, playlists, links, songs, api),
            GetAndFetchRecommendedPlaylistUseCase(app, db, artists, playlists, links, songs, api),
            GetAndFetchNewReleasesPlaylistUseCase(app, db, artists, playlists, links, songs, api))
    }

    @After
    fun close() = host.close()

    @Test
    fun showsThePlaylistInItsOwnContainer() {
        val fragment = host.show(PlaylistFragment.forId("p1").createFragment(), PlaylistFragment::class.java)
        // waitFor returns only once titles are present, so the assertion sees the loaded list
        // rather than an empty first state.
        host.waitFor { host.songTitles().isNotEmpty() }
        assertEquals(listOf("Asubuhi", "Baraka Yako"), host.songTitles())
        // The content goes into the screen's own container; the screen stays in the activity.
        assertTrue(fragment.childFragmentManager.findFragmentById(R.id.content_fl) is ContentFragment)
        // The fragment is still added after its child content has loaded.
        assertTrue(fragment.isAdded)
    }

    @Test
    fun showsTheNewReleases() {
        host.show(PlaylistFragment.create(PlaylistFragment.Type.NEW_RELEASES, null).createFragment(), PlaylistFragment::class.java)
        host.waitFor { host.songTitles().isNotEmpty() }
        // Unlike p1, this list starts with "Chini ya Mti", so the titles show that the
        // new-releases use case fed the screen rather than the by-id one.
        assertEquals(listOf("Chini ya Mti", "Baraka Yako"), host.songTitles())
    }
}
