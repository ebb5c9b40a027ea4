package app.ui.main.browse

import app.browse.PlaylistFragment
import app.domain.playlists.GetAndFetchNewReleasesPlaylistUseCase
import app.domain.playlists.GetAndFetchPlaylistPlaylistUseCase
import app.domain.playlists.GetAndFetchRecommendedPlaylistUseCase
import app.ui.ScreenHost
import app.ui.main.playlist.viewmodel.PlaylistViewModelFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseFragmentTest {
    private val host = ScreenHost {
        if (it is PlaylistFragment) it.viewModelFactory = PlaylistViewModelFactory(app,
            GetAndFetchPlaylistPlaylistUseCase(app, db, artists, playlists, links, songs, api),
            GetAndFetchRecommendedPlaylistUseCase(app, db, artists, playlists, links, songs, api),
            GetAndFetchNewReleasesPlaylistUseCase(app, db, artists, playlists, links, songs, api))
    }

    @After
    fun close() = host.close()

    @Test
    fun theBrowseTabShowsTheNewReleases() {
        val key = BrowseFragment.newInstance()
        assertTrue(key.isRoot)
        host.show(key.createFragment(), PlaylistFragment::class.java)
        host.waitFor { host.songTitles().isNotEmpty() }
        assertEquals(listOf("Chini ya Mti", "Baraka Yako"), host.songTitles())
    }
}
