package app.ui.common.dialogs.fragments

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.domain.playlists.CreateLocalPlaylistUseCase
import app.domain.playlists.GetPlaylistByIdUseCase
import app.lifecycle.ui.dialog.BaseDialogFragment
import app.model.Song
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * A song's album: its title and artist, with the way on to adding it to a playlist, or to a new
 * playlist made with it.
 */
class AlbumFragment : BaseDialogFragment() {

    // Set by the injector; adding to a playlist goes to its parent's listener.
    @Inject internal lateinit var getPlaylistUseCase: GetPlaylistByIdUseCase
    @Inject lateinit var createPlaylistUseCase: CreateLocalPlaylistUseCase

    interface Listener {
        fun showPlaylist(song: Song)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val song = requireArguments().getSerializable(ARG_SONG) as Song
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(song.title)
            .setMessage(song.artist?.name)
        (parentFragment as? Listener)?.let { listener ->
            builder.setPositiveButton("Add to playlist") { _, _ -> listener.showPlaylist(song) }
        }
        builder.setNeutralButton("New playlist") { _, _ -> showCreateDialog(song) }
        return builder.create()
    }

    /** A name for the new local playlist; OK creates it with the song. The activity's scope outlives this dialog. */
    private fun showCreateDialog(song: Song) {
        val input = EditText(requireContext()).apply { id = android.R.id.edit }
        val scope = requireActivity().lifecycleScope
        AlertDialog.Builder(requireContext())
            .setTitle("New playlist")
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                scope.launch { createPlaylistUseCase(CreateLocalPlaylistUseCase.Params(input.text.toString(), song.songId)) }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun show(fm: FragmentManager) = show(fm, TAG)

    companion object {
        private const val TAG = "album"
        private const val ARG_SONG = "song"

        fun newInstance(song: Song) = AlbumFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_SONG, song) }
        }
    }
}
