package app.ui.main.playlist.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import app.browse.PlaylistFragment.Type
import app.browse.PlaylistViewModel
import app.domain.playlists.GetAndFetchNewReleasesPlaylistUseCase
import app.domain.playlists.GetAndFetchPlaylistPlaylistUseCase
import app.domain.playlists.GetAndFetchRecommendedPlaylistUseCase
import app.lifecycle.ViewModelFactories.AbstractViewModelFactory

class PlaylistViewModelFactory(
        val application: Application,
        val getAndFetchPlaylistPlaylistUseCase: GetAndFetchPlaylistPlaylistUseCase,
        val getAndFetchRecommendedPlaylistUseCase: GetAndFetchRecommendedPlaylistUseCase,
        val getAndFetchNewReleasesPlaylistUseCase: GetAndFetchNewReleasesPlaylistUseCase
) : AbstractViewModelFactory<PlaylistViewModel>(
        PlaylistViewModel::class.java
) {

    /**
     * Set type before create; its !! throws otherwise. id may stay null.
     */
    var type: Type? = null
    var id: String? = null

    /**
     * modelClass is ignored; the unchecked cast assumes PlaylistViewModel is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = PlaylistViewModel(
                application, type!!, id,
                getAndFetchPlaylistPlaylistUseCase, getAndFetchRecommendedPlaylistUseCase, getAndFetchNewReleasesPlaylistUseCase)
        return viewModel as T
    }
}
