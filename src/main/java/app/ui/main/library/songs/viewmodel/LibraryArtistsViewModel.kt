/*
 * Exposes two artist lists for the library screen. One follows a flow from the observe use case;
 * the other is filled once by a suspending fetch started in init. A failed element or a failed
 * fetch becomes an empty list.
 */
package app.ui.main.library.songs.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.domain.artists.GetAndFetchMyArtistsSuggestUseCase
import app.domain.artists.ObserveMyArtistsUseCase
import app.lifecycle.BaseViewModel
import app.model.Artist
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** The artists of the user's playlists (from the database) and the suggested ones (fetched, then stored). */
class LibraryArtistsViewModel(
    application: Application,
    observeMyArtistsUseCase: ObserveMyArtistsUseCase,
    getAndFetchMyArtistsSuggestUseCase: GetAndFetchMyArtistsSuggestUseCase
) : BaseViewModel(application) {
    /**
     * If the use case gives no flow, emptyFlow means myArtists never emits; a failed element
     * becomes an empty list. The flow is collected in viewModelScope's context while the LiveData
     * has active observers.
     */
    val myArtists: LiveData<List<Artist>> = (observeMyArtistsUseCase().getOrNull() ?: emptyFlow())
        .map { it.getOrNull() ?: emptyList() }
        .asLiveData(viewModelScope.coroutineContext)

    private val mutableSuggestedArtists = MutableLiveData<List<Artist>>()
    val suggestedArtists: LiveData<List<Artist>> = mutableSuggestedArtists

    init {
        // Runs once per view model instance. A failed fetch posts an empty list. Setting value
        // needs the main thread, which viewModelScope's dispatcher provides.
        viewModelScope.launch { mutableSuggestedArtists.value = getAndFetchMyArtistsSuggestUseCase().getOrNull() ?: emptyList() }
    }
}
