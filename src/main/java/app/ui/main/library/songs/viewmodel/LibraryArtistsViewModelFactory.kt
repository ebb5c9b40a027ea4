/*
 * Builds LibraryArtistsViewModel from the application and the two artist use cases held since
 * construction; LibraryArtistsFragment obtains its view model through this factory.
 */
package app.ui.main.library.songs.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import app.domain.artists.GetAndFetchMyArtistsSuggestUseCase
import app.domain.artists.ObserveMyArtistsUseCase
import app.lifecycle.ViewModelFactories

class LibraryArtistsViewModelFactory(
    private val application: Application,
    private val observeMyArtistsUseCase: ObserveMyArtistsUseCase,
    private val getAndFetchMyArtistsSuggestUseCase: GetAndFetchMyArtistsSuggestUseCase
) : ViewModelFactories.AbstractViewModelFactory<LibraryArtistsViewModel>(LibraryArtistsViewModel::class.java) {

    /**
     * modelClass is not read: every call builds a new LibraryArtistsViewModel and casts it to T
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LibraryArtistsViewModel(application, observeMyArtistsUseCase, getAndFetchMyArtistsSuggestUseCase) as T
}
