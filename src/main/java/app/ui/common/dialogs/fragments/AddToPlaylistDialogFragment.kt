/*
 * Shows a dialog that lists the user's playlists, minus the one named in the arguments, and adds
 * the song to the playlist the user taps. The dialog is built empty. A coroutine on the fragment's
 * lifecycle then loads the playlists once, fills the adapter with their titles and sets the click
 * handler, so the titles and the playlists field share positions. A tap adds the song in a second
 * coroutine and closes the dialog when the add returns.
 */
package app.ui.common.dialogs.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.domain.playlists.AddSongToLocalPlaylistUseCase
import app.domain.likedsongs.GetLikedSongAutoDownloadPromptedUseCase
import app.domain.likedsongs.ToggleLikedSongUseCase
import app.domain.playlists.GetPlaylistsFlowUseCase
import app.domain.playlists.GetPlaylistsUseCase
import app.domain.songs.GetSongByIdFlowUseCase
import app.lifecycle.ui.dialog.BaseDialogFragment
import app.model.Playlist
import app.model.Song
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Adds a song to one of the user's playlists, picked from a list (the playlist it came from left out).
 */
class AddToPlaylistDialogFragment : BaseDialogFragment() {

    @Inject internal lateinit var getPlaylistsUseCase: GetPlaylistsUseCase
    @Inject lateinit var addSongToPlaylistUseCase: AddSongToLocalPlaylistUseCase
    // Also set by the injector; the list reads the playlists once through getPlaylistsUseCase.
    @Inject lateinit var getPlaylistsFlowUseCase: GetPlaylistsFlowUseCase
    @Inject lateinit var getSongByIdFlowUseCase: GetSongByIdFlowUseCase
    @Inject lateinit var toggleLikedSongUseCase: ToggleLikedSongUseCase
    @Inject lateinit var likedSongsPromptUseCase: GetLikedSongAutoDownloadPromptedUseCase

    /**
     * Filled by the loading coroutine; the click handler reads it by list position, so it must
     * keep the same order as the adapter's titles.
     */
    private var playlists: List<Playlist> = emptyList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val song = requireArguments().getSerializable(ARG_SONG) as Song
        // The dialog puts this adapter in its list when it shows, which may be after the playlists
        // fill it.
        val titles = android.widget.ArrayAdapter<String?>(requireContext(), android.R.layout.simple_list_item_1)
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle("Add to playlist")
            .setAdapter(titles) { _, _ -> }
            .create()
        lifecycleScope.launch {
            // A failed read gives an empty list, so the dialog shows no rows. With playlists A, B,
            // C and the argument set to B's id, the list becomes A, C.
            playlists = getPlaylistsUseCase(Unit).getOrNull().orEmpty()
                .filter { it.playlistId != requireArguments().getString(ARG_PLAYLIST_ID) }
            titles.addAll(playlists.map { it.title })
            dialog.listView.setOnItemClickListener { _, _, position, _ ->
                val playlistId = playlists[position].playlistId
                lifecycleScope.launch {
                    addSongToPlaylistUseCase(AddSongToLocalPlaylistUseCase.Params(playlistId, song.songId))
                    // Runs only after the add returns, so the dialog stays up while the write
                    // runs; allowing state loss lets the dismiss go through even after the state
                    // is saved.
                    dismissAllowingStateLoss()
                }
            }
        }
        return dialog
    }

    fun show(fm: FragmentManager) = show(fm, TAG)

    companion object {
        private const val TAG = "add_to_playlist"
        private const val ARG_SONG = "song"
        private const val ARG_PLAYLIST_ID = "playlist_id"

        fun newInstance(playlistId: String?, song: Song) = AddToPlaylistDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_SONG, song)
                putString(ARG_PLAYLIST_ID, playlistId)
            }
        }
    }
}
