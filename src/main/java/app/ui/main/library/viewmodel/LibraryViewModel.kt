/*
 * Exposes the library's recent song titles, which follow a flow, and its synced playlist titles,
 * which are fetched once in init. Both lists are List<String?>, so an entry is null for a song or
 * playlist whose title is null, and order follows the source.
 */
package app.ui.main.library.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.domain.playlists.GetAndFetchSuggestedMyPlaylistsUseCase
import app.domain.recentsongs.GetRecentsPlaylistFlowUseCase
import app.lifecycle.BaseViewModel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** The library's recently played song titles (from the database) and synced playlist titles (fetched). */
class LibraryViewModel(
    application: Application,
    getRecentsPlaylistFlowUseCase: GetRecentsPlaylistFlowUseCase,
    getAndFetchSuggestedMyPlaylistsUseCase: GetAndFetchSuggestedMyPlaylistsUseCase
) : BaseViewModel(application) {
    /**
     * Maps each emitted result to its songs' titles in order. A failed result or null songs gives
     * an empty list; a missing flow gives no emission at all.
     */
    val recentSongs: LiveData<List<String?>> = (getRecentsPlaylistFlowUseCase().getOrNull() ?: emptyFlow())
        .map { result -> result.getOrNull()?.songs?.map { it.title } ?: emptyList() }
        .asLiveData(viewModelScope.coroutineContext)

    private val mutableSyncedPlaylists = MutableLiveData<List<String?>>()
    val syncedPlaylists: LiveData<List<String?>> = mutableSyncedPlaylists

    init {
        viewModelScope.launch {
            // One fetch per view model instance; a failure posts an empty list rather than leaving
            // the value unset.
            mutableSyncedPlaylists.value = getAndFetchSuggestedMyPlaylistsUseCase().getOrNull()?.map { it.title } ?: emptyList()
        }
    }
}
