/*
 * Robolectric tests of ArtistFragment inside ContentScreenHost. The host's callback gives each
 * ArtistFragment a view-model factory built from the objects the callback scope provides. The
 * tests then wait for the screen to settle and check which views are visible, the song titles and
 * the share intent.
 */
package app.artist

import android.content.Intent
import androidx.appcompat.widget.Toolbar
import app.domain.artists.GetArtistUseCase
import app.ui.ContentScreenHost
import com.galvavo.domain.playlists.GetAndFetchArtistPlaylistUseCase
import com.galvavo.mdundoapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArtistFragmentTest {
    /**
     * Only an ArtistFragment gets the factory; any other fragment passed to the callback is left
     * as it is.
     */
    private val host = ContentScreenHost {
        if (it is ArtistFragment) it.viewModelFactory = ArtistViewModel.Factory(app, analytics,
            GetAndFetchArtistPlaylistUseCase(app, db, artists, playlists, links, songs, api), GetArtistUseCase(artists))
    }

    @After
    fun close() = host.close()

    @Test
    fun showsTheArtistsSongsAndSharesTheArtist() {
        val fragment = host.show(ArtistFragment.forArtistId("a1").createFragment(), ArtistFragment::class.java)
        host.waitFor { host.songTitles().isNotEmpty() }
        assertTrue(host.visible(fragment, R.id.content_cl))
        assertEquals(listOf("Asubuhi", "Barabara"), host.songTitles())

        val share = fragment.requireView().findViewById<Toolbar>(R.id.content__toolbar_share).menu
        // The artist itself is read after its songs have come.
        host.waitFor { share.performIdentifierAction(R.id.artist_menu_share, 0); shadowOf(host.activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(host.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent as EXTRA_INTENT. Its text is the artist's name
        // line and the share link, joined by a newline.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("Check out the songs from Amani Kwaya\nhttp://share.example/a/a1?appshare", text)
    }

    @Test
    fun anUnknownArtistShowsThePlaceholder() {
        val fragment = host.show(ArtistFragment.forArtistId("nobody").createFragment(), ArtistFragment::class.java)
        host.waitFor { host.visible(fragment, R.id.placeholder_v) }
        // An unknown id ends with only the placeholder shown: neither the spinner nor the content
        // is visible.
        assertFalse(host.visible(fragment, R.id.loading_pb))
        assertFalse(host.visible(fragment, R.id.content_cl))
    }
}
