/*
 * Shows one playlist inside a host screen. A view model built for the playlist id in the arguments
 * supplies LiveData for the title, song count, toolbar menu, follow and offline state, and songs.
 * The view observes each of these, while taps and menu items call back into the view model.
 * Renaming is the one action done here directly, through a dialog and the rename use case. The
 * view model is created in onCreate, before onViewCreated subscribes to it.
 */
package app.ui.common.dialogs.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ui.common.adapter.PlaylistAdapter
import app.domain.playlists.DeletePlaylistUseCase
import app.domain.playlists.GetPlaylistsUseCase
import app.domain.playlists.UpdatePlaylistTitleUseCase
import app.playlist.embedded.EmbeddedPlaylistViewModel
import com.galvavo.mdundoapp.R
import com.galvavo.service.playback.PlaybackService
import com.galvavo.ui.common.BaseFragment
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * A playlist shown inside another screen: its title and menu (local or remote), song count,
 * follow button and songs; a tap on a song plays the playlist from it.
 */
class EmbeddedPlaylistFragment : BaseFragment() {

    @Inject lateinit var viewModelFactory: EmbeddedPlaylistViewModel.Factory
    @Inject internal lateinit var getPlaylistsUseCase: GetPlaylistsUseCase
    @Inject lateinit var deletePlaylistUseCase: DeletePlaylistUseCase
    @Inject lateinit var renamePlaylistUseCase: UpdatePlaylistTitleUseCase
    private lateinit var viewModel: EmbeddedPlaylistViewModel

    /**
     * Read from the arguments on each access; the !! throws if the arguments hold no id, as
     * newInstance always sets one.
     */
    private val playlistId: String
        get() = requireArguments().getString(ARG_PLAYLIST_ID)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before create so that the view model built next is for this fragment's playlist.
        viewModelFactory.playlistId = playlistId
        viewModel = viewModelFactory.create(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment__embedded_playlist, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.embedded_playlist__toolbar)
        val followButton = view.findViewById<Button>(R.id.embedded_playlist__follow_btn)
        // A tap on a song starts playback of this playlist from that song's id; the second
        // callback argument is ignored.
        val songsAdapter = PlaylistAdapter(requireContext()) { song, _ ->
            PlaybackService.startPlayback(requireContext(), playlistId, song.songId)
        }
        view.findViewById<RecyclerView>(R.id.embedded_playlist__songs_rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = songsAdapter
        }
        followButton.setOnClickListener { viewModel.toggleFollowed() }
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Passes the opposite of the item's current check, so a checked item asks to leave
                // offline. The check itself changes only when the offline LiveData emits, through
                // updateOfflineItem.
                R.id.embedded_playlist_menu_offline -> viewModel.toggleOffline(!item.isChecked)
                R.id.embedded_playlist_menu_share -> viewModel.sharePlaylist()
                R.id.embedded_playlist_menu_rename -> showRenameDialog()
                R.id.embedded_playlist_menu_delete -> viewModel.deletePlaylist()
                else -> return@setOnMenuItemClickListener false
            }
            // Every id handled above reports true; any other id returns false before this line.
            true
        }

        viewModel.playlistState.observe(viewLifecycleOwner) { songsAdapter.setPlaylist(it) }
        viewModel.title.observe(viewLifecycleOwner) { toolbar.title = it }
        viewModel.songsCountText.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.embedded_playlist__count_tv).text = it
        }
        // A new menu resource replaces the whole menu, and a null one leaves it empty. The freshly
        // inflated offline item starts with its resource's check, so it is set from the offline
        // state again right after.
        viewModel.menuResId.observe(viewLifecycleOwner) { menuRes ->
            toolbar.menu.clear()
            menuRes?.let { toolbar.inflateMenu(it) }
            updateOfflineItem(toolbar)
        }
        viewModel.followable.observe(viewLifecycleOwner) { followButton.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.followed.observe(viewLifecycleOwner) { followButton.isActivated = it }
        viewModel.offline.observe(viewLifecycleOwner) { updateOfflineItem(toolbar) }
        viewModel.shareIntent.observe(viewLifecycleOwner) { startActivity(it) }
        // The view model's finish event acts like the back key, leaving the screen.
        viewModel.finishEvent.observe(viewLifecycleOwner) { activity?.onBackPressed() }
    }

    private fun updateOfflineItem(toolbar: Toolbar) {
        // A null offline value counts as not offline; the ?. skips menus that have no offline
        // item.
        toolbar.menu.findItem(R.id.embedded_playlist_menu_offline)?.isChecked = viewModel.offline.value == true
    }

    private fun showRenameDialog() {
        // Pre-filled with the current title so the user edits the existing name.
        val input = EditText(requireContext()).apply { id = android.R.id.edit; setText(viewModel.title.value) }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.embedded_playlist_rename)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> rename(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun rename(title: String) {
        // Blank names such as "" or "   " are dropped with no message; any other text is passed as
        // typed, spaces included.
        if (title.isBlank()) return
        // Runs on the fragment's lifecycle scope, so it is cancelled if the fragment is destroyed
        // before the update ends.
        lifecycleScope.launch { renamePlaylistUseCase(UpdatePlaylistTitleUseCase.Params(playlistId, title)) }
    }

    companion object {
        private const val ARG_PLAYLIST_ID = "playlist_id"

        fun newInstance(playlistId: String) = EmbeddedPlaylistFragment().apply {
            arguments = Bundle().apply { putString(ARG_PLAYLIST_ID, playlistId) }
        }
    }
}
