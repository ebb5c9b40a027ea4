/*
 * Shows the library's playlist section from its view model: the user's playlists as tappable
 * cards, the suggested ones as plain titles, and an empty-state text the view model toggles. Each
 * card loads its playlist with songs in a coroutine tied to the view, then hands it to the art
 * loader. The four fields are set from outside and must be ready before onViewCreated.
 */
package app.ui.main.library.playlists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.art.cache.AlbumArtLoader
import app.browse.PlaylistFragment
import app.domain.playlists.GetPlaylistWithSongsUseCase
import app.model.Playlist
import app.ui.main.MainViewModel
import app.ui.main.library.playlists.viewmodel.MyPlaylistsViewModelFactory
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.BaseFragment
import kotlinx.coroutines.launch

/**
 * The library's playlists: the user's own, each a card with its art that opens the playlist, the
 * suggested ones as a list of titles, and an empty-state text while the user has none of their own.
 */
class MyPlaylistsFragment : BaseFragment() {
    lateinit var mainViewModelFactory: MainViewModel.ViewModelFactory
    lateinit var viewModelFactory: MyPlaylistsViewModelFactory
    lateinit var albumArtLoader: AlbumArtLoader
    lateinit var getPlaylistWithSongsUseCase: GetPlaylistWithSongsUseCase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment__my_playlists, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = viewModelFactory.create(this)
        val mine = view.findViewById<LinearLayout>(R.id.my_playlists_ll)
        val suggested = view.findViewById<LinearLayout>(R.id.suggested_playlists_ll)
        // Each emission rebuilds all the cards and starts a new art load for each one.
        viewModel.myPlaylists.observe(viewLifecycleOwner) { showPlaylists(mine, it) }
        viewModel.suggestedPlaylists.observe(viewLifecycleOwner) { show(suggested, it.map { p -> p.title }) }
        viewModel.emptyStateVisible.observe(viewLifecycleOwner) {
            view.findViewById<View>(R.id.my_playlists_empty_tv).visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    private fun show(list: LinearLayout, titles: List<String?>) {
        list.removeAllViews()
        titles.forEach { list.addView(TextView(list.context).apply { text = it }) }
    }

    /** The loader draws each card's art from the playlist and its songs, and blurs it into the card's background. */
    private fun showPlaylists(list: LinearLayout, playlists: List<Playlist>) {
        // Cleared first so that each emission replaces the cards instead of adding to them.
        list.removeAllViews()
        playlists.forEach { playlist ->
            val card = layoutInflater.inflate(R.layout.vh__grid__card_horizontal, list, false)
            card.findViewById<TextView>(R.id.title_tv).text = playlist.title
            card.setOnClickListener {
                mainViewModelFactory.create(requireActivity()).navigate(PlaylistFragment.forId(playlist.playlistId))
            }
            list.addView(card)
            // One coroutine per card, on the view's lifecycle, so it is cancelled when the view is
            // destroyed. A failed load gives null, and the card is left without loaded art.
            viewLifecycleOwner.lifecycleScope.launch {
                getPlaylistWithSongsUseCase(playlist.playlistId).getOrNull()?.let { albumArtLoader.loadInto(it, card, card.findViewById(R.id.iv)) }
            }
        }
    }

    override fun getScreenName() = "my_playlists"
}
