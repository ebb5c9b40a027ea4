/*
 * Builds MyPlaylistsViewModel from the application and the two playlist use cases held since
 * construction; the view model's class is handed to the base factory, and create never reads the
 * class it is asked for.
 */
package app.ui.main.library.playlists.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import app.domain.playlists.GetAndFetchSuggestedMyPlaylistsUseCase
import app.domain.playlists.GetPlaylistsFlowUseCase
import app.lifecycle.ViewModelFactories
import app.myplaylists.MyPlaylistsViewModel

/** Builds the library playlists screen's MyPlaylistsViewModel, as the injector constructs it. */
class MyPlaylistsViewModelFactory(
    private val application: Application,
    private val getPlaylistsFlowUseCase: GetPlaylistsFlowUseCase,
    private val getAndFetchSuggestedMyPlaylistsUseCase: GetAndFetchSuggestedMyPlaylistsUseCase
) : ViewModelFactories.AbstractViewModelFactory<MyPlaylistsViewModel>(MyPlaylistsViewModel::class.java) {

    /**
     * modelClass is not read: each call returns a new MyPlaylistsViewModel cast to T unchecked, so
     * callers must ask for MyPlaylistsViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MyPlaylistsViewModel(application, getPlaylistsFlowUseCase, getAndFetchSuggestedMyPlaylistsUseCase) as T
}
