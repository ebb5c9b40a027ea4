/*
 * Drives the embedded playlist screen in a ContentScreenHost. fetch loads a remote playlist into
 * the host's stores through the use case, and localPlaylist creates a user playlist after a fetch.
 * show opens the fragment and waits for its songs, and menu fires toolbar items. The tests check
 * that following, renaming and deleting reach the playlist repository, and that the screen still
 * loads inside a plain parent Fragment. Use cases run through host.onMain, and getOrThrow turns a
 * failed Result into an exception, so a failing fetch or create fails the test at once.
 */
package app.ui.common.dialogs.fragments

import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.domain.playlists.CreateLocalPlaylistUseCase
import app.domain.playlists.GetAndFetchPlaylistPlaylistUseCase
import app.ui.ContentScreenHost
import com.galvavo.mdundoapp.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class EmbeddedPlaylistFragmentTest {
    private val host = ContentScreenHost()

    @After
    fun close() = host.close()

    private fun fetch(id: String) = host.onMain {
        // A fresh use case is built on each call over the host's shared stores. Tests fetch before
        // showing, so the playlist is already present in those stores.
        GetAndFetchPlaylistPlaylistUseCase(host.app, host.db, host.artists, host.playlists, host.links, host.songs, host.api)(
            GetAndFetchPlaylistPlaylistUseCase.Params(id)).getOrThrow()
    }

    private fun localPlaylist(title: String): String {
        // Fetches p1 before creating the local playlist, which is created with song s1.
        fetch("p1")
        return host.onMain {
            CreateLocalPlaylistUseCase(host.app, host.analytics, host.db, host.playlists, host.links)(CreateLocalPlaylistUseCase.Params(title, "s1")).getOrThrow()
            // single throws if no local playlist, or more than one, has this title, so each test
            // creates a title only once.
            host.playlists.getLocalPlaylists().single { it.title == title }.playlistId
        }
    }

    private fun show(playlistId: String): EmbeddedPlaylistFragment {
        val fragment = host.show(EmbeddedPlaylistFragment.newInstance(playlistId))
        // Returns only after the song list has titles, so callers can read or act on a loaded
        // screen.
        host.waitFor { host.songTitles().isNotEmpty() }
        return fragment
    }

    private fun menu(fragment: EmbeddedPlaylistFragment, item: Int) =
        fragment.requireView().findViewById<Toolbar>(R.id.embedded_playlist__toolbar).menu.performIdentifierAction(item, 0)

    @Test
    fun followingARemotePlaylistIsStored() {
        fetch("p2")
        val fragment = show("p2")
        assertEquals(listOf("Barabara", "Chini ya Mti", "Asubuhi"), host.songTitles())
        // The count label is expected to read "3 songs", matching the three titles above.
        assertEquals("3 songs", fragment.requireView().findViewById<TextView>(R.id.embedded_playlist__count_tv).text.toString())
        fragment.requireView().findViewById<Button>(R.id.embedded_playlist__follow_btn).performClick()
        // The follow is stored asynchronously, so the check polls. The !! throws if p2 is missing
        // from the repository.
        host.waitFor { runBlocking { host.playlists.getPlaylistById("p2")!!.isFollowed } }
    }

    @Test
    fun theScreenOpensInsideAParentThatIsNoScreenOfTheApp() {
        fetch("p2")
        // The parent is a bare Fragment, so the embedded screen has no app screen above it.
        val parent = host.show(Fragment())
        val fragment = EmbeddedPlaylistFragment.newInstance("p2")
        // commitNow adds the child synchronously and with no container id, so the fragment is
        // attached before the wait starts.
        parent.childFragmentManager.beginTransaction().add(fragment, "playlist").commitNow()
        // The toolbar title comes from p2's data once it has loaded.
        host.waitFor { fragment.requireView().findViewById<Toolbar>(R.id.embedded_playlist__toolbar).title == "Road Trip" }
    }

    @Test
    fun renamingALocalPlaylistIsStored() {
        val id = localPlaylist("Mine")
        val fragment = show(id)
        menu(fragment, R.id.embedded_playlist_menu_rename)
        // The rename item opens an AlertDialog. getLatestDialog returns it, and the cast fails if
        // another kind of dialog was shown last.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog must contain a view with android.R.id.edit; otherwise the !! throws.
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText("Evening")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.waitFor { runBlocking { host.playlists.getPlaylistById(id)!!.title == "Evening" } }
    }

    @Test
    fun deletingALocalPlaylistRemovesItAndClosesTheScreen() {
        val id = localPlaylist("Mine")
        val fragment = show(id)
        menu(fragment, R.id.embedded_playlist_menu_delete)
        // Deletion finishes the host activity, so isFinishing signals that the delete has run
        // before the stores are read.
        host.waitFor { host.activity.isFinishing }
        runBlocking {
            // Both the playlist row and its song links must be gone.
            assertNull(host.playlists.getPlaylistById(id))
            assertTrue(host.songs.getOrderedPlaylistSongs(id).isEmpty())
        }
    }
}
