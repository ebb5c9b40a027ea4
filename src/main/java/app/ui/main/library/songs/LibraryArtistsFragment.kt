/*
 * Shows two plain lists of artist names, the user's artists and the suggested ones, each refilled
 * whenever its LiveData in the view model emits. The view model comes from the injected factory,
 * created against this fragment. Each name is a TextView whose click asks the main view model,
 * created against the host activity, to navigate to that artist's screen. Both factories are
 * lateinit and must be set before onViewCreated runs.
 */
package app.ui.main.library.songs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.artist.ArtistFragment
import app.model.Artist
import app.ui.main.MainViewModel
import app.ui.main.library.songs.viewmodel.LibraryArtistsViewModelFactory
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.BaseFragment

/**
 * The library's artists: those of the user's playlists and the ones the server suggests to
 * follow; each opens its artist screen.
 */
class LibraryArtistsFragment : BaseFragment() {
    /**
     * Used only at click time, created against the host activity rather than held by the fragment.
     */
    lateinit var mainViewModelFactory: MainViewModel.ViewModelFactory
    lateinit var viewModelFactory: LibraryArtistsViewModelFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment__library_artists, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they are dropped with the view and are not doubled
        // when the view is recreated.
        val viewModel = viewModelFactory.create(this)
        viewModel.myArtists.observe(viewLifecycleOwner) { show(view.findViewById(R.id.library__my_artists_ll), it) }
        viewModel.suggestedArtists.observe(viewLifecycleOwner) { show(view.findViewById(R.id.library__suggested_artists_ll), it) }
    }

    /**
     * Rebuilds the list from scratch on each emission: old rows are removed first, so an empty
     * list leaves the container empty.
     */
    private fun show(list: LinearLayout, artists: List<Artist>) {
        list.removeAllViews()
        artists.forEach { artist ->
            list.addView(TextView(list.context).apply {
                text = artist.name
                setOnClickListener {
                    // The artist screen is chosen by the artist's id; the displayed name plays no
                    // part.
                    mainViewModelFactory.create(requireActivity()).navigate(ArtistFragment.forArtistId(artist.id))
                }
            })
        }
    }

    override fun getScreenName() = "library_artists"
}
