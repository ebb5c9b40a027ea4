package app.ui.common.dialogs.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.domain.playlists.CreateLocalPlaylistUseCase
import app.domain.playlists.GetPlaylistByIdUseCase
import app.lifecycle.ui.dialog.BaseDialogFragment
import app.model.Song
import javax.inject.Inject

/**
 * A song's album: its title and artist, with the way on to adding it to a playlist.
 */
class AlbumFragment : BaseDialogFragment() {

    // Set by the injector; the dialog's one action goes to its parent's listener.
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
        return builder.create()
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
