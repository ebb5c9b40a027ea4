/*
 * Builds LibraryViewModel from the application, the recents flow use case and the suggested
 * playlists use case it was constructed with.
 */
package app.ui.main.library.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import app.domain.playlists.GetAndFetchSuggestedMyPlaylistsUseCase
import app.domain.recentsongs.GetRecentsPlaylistFlowUseCase
import app.lifecycle.ViewModelFactories

class LibraryViewModelFactory(
    private val application: Application,
    private val getRecentsPlaylistFlowUseCase: GetRecentsPlaylistFlowUseCase,
    private val getAndFetchSuggestedMyPlaylistsUseCase: GetAndFetchSuggestedMyPlaylistsUseCase
) : ViewModelFactories.AbstractViewModelFactory<LibraryViewModel>(LibraryViewModel::class.java) {

    /**
     * modelClass is not read: each call returns a new LibraryViewModel cast to T, so callers must
     * ask for LibraryViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LibraryViewModel(application, getRecentsPlaylistFlowUseCase, getAndFetchSuggestedMyPlaylistsUseCase) as T
}
