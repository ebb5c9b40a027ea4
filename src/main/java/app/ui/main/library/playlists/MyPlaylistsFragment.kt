package app.ui.main.library.playlists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.art.cache.AlbumArtLoader
import app.ui.main.MainViewModel
import app.ui.main.library.playlists.viewmodel.MyPlaylistsViewModelFactory
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.BaseFragment

/**
 * The library's playlists: the user's own and the suggested ones, each as a list of titles, and
 * an empty-state text while the user has none of their own.
 */
class MyPlaylistsFragment : BaseFragment() {
    lateinit var mainViewModelFactory: MainViewModel.ViewModelFactory
    lateinit var viewModelFactory: MyPlaylistsViewModelFactory
    lateinit var albumArtLoader: AlbumArtLoader

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment__my_playlists, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vm = viewModelFactory.create(this)
        val mine = view.findViewById<LinearLayout>(R.id.my_playlists_ll)
        val suggested = view.findViewById<LinearLayout>(R.id.suggested_playlists_ll)
        // the view model keeps the user's playlists under suggestedPlaylists and the suggestions
        // under myPlaylists; loading is its empty-state flag
        vm.suggestedPlaylists.observe(viewLifecycleOwner) { show(mine, it.map { p -> p.title }) }
        vm.myPlaylists.observe(viewLifecycleOwner) { show(suggested, it.map { p -> p.title }) }
        vm.loading.observe(viewLifecycleOwner) {
            view.findViewById<View>(R.id.my_playlists_empty_tv).visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    private fun show(list: LinearLayout, titles: List<String?>) {
        list.removeAllViews()
        titles.forEach { list.addView(TextView(list.context).apply { text = it }) }
    }

    override fun getScreenName() = "my_playlists"
}
