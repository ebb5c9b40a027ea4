/*
 * Builds an alert that lists the song's actions under its title, with the playlist art as the
 * custom view. The song and an optional playlist id come from the arguments set by newInstance.
 * The playlist id enables Play and the art load, and a parent fragment that implements Listener
 * enables the other two actions. The art is filled in after the dialog is created, from the first
 * emission of the playlist flow.
 */
package app.ui.common.details.song

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.art.cache.AlbumArtLoader
import app.core.BannerAdManager
import app.lifecycle.ui.dialog.BaseDialogFragment
import app.model.Song
import app.ui.common.details.song.viewmodel.SongDetailsViewModelFactory
import com.galvavo.mdundoapp.R
import com.galvavo.service.playback.PlaybackService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * A song's actions: play it (from its playlist), add it to a playlist, show its album; above them
 * the art of its playlist.
 * The actions that open another dialog go to the parent fragment's [Listener].
 */
class SongDetailsFragment : BaseDialogFragment() {

    @Inject lateinit var bannerAdManager: BannerAdManager
    @Inject lateinit var albumArtLoader: AlbumArtLoader
    @Inject lateinit var viewModelFactory: SongDetailsViewModelFactory

    /**
     * Implemented by the parent fragment; when it is not, the Add to playlist and Album entries
     * are left out.
     */
    interface Listener {
        fun showPlaylist(song: Song)
        fun showAlbum(song: Song)
    }

    /**
     * Read from the arguments on each access; the cast throws if the argument is absent.
     */
    private val song: Song
        get() = requireArguments().getSerializable(ARG_SONG) as Song

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val playlistId = requireArguments().getString(ARG_PLAYLIST_ID)
        val listener = parentFragment as? Listener
        // listOfNotNull drops each action whose precondition is missing, so with no playlist id
        // and no listener the list is empty and the dialog shows only the title and art.
        val actions = listOfNotNull(
            playlistId?.let { "Play" to { PlaybackService.startPlayback(requireContext(), it, song.songId) } },
            listener?.let { "Add to playlist" to { it.showPlaylist(song) } },
            listener?.let { "Album" to { it.showAlbum(song) } }
        )
        // Inflated without a parent; the cast requires the layout's root view to be an ImageView.
        val art = LayoutInflater.from(requireContext()).inflate(R.layout.v__playback_song_artwork, null) as ImageView
        playlistId?.let { id ->
            lifecycleScope.launch {
                // Each getOrNull stops the chain on a failure or an empty result and leaves the
                // art unset; lifecycleScope cancels the load if the fragment is destroyed first.
                viewModelFactory.getPlaylistWithSongsFlowUseCase(id).getOrNull()?.first()?.getOrNull()?.let { albumArtLoader.setSongArt(it.playlist, art) }
            }
        }
        // The item index is into the same filtered list the labels came from, so tapping the
        // second label runs the second remaining action.
        return AlertDialog.Builder(requireContext())
            .setTitle(song.title)
            .setView(art)
            .setItems(actions.map { it.first }.toTypedArray()) { _, which -> actions[which].second() }
            .create()
    }

    fun show(fm: FragmentManager) = show(fm, TAG)

    companion object {
        private const val TAG = "song_details"
        private const val ARG_SONG = "song"
        private const val ARG_PLAYLIST_ID = "playlist_id"

        // A null playlistId leaves out Play and the art load.
        fun newInstance(song: Song, playlistId: String?) = SongDetailsFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_SONG, song)
                putString(ARG_PLAYLIST_ID, playlistId)
            }
        }
    }
}
