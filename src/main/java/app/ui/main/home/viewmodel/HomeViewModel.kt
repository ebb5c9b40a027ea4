/*
 * Holds the home playlists for the home screen, loaded once when the view model is created.
 */
package app.ui.main.home.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.domain.home.GetHomeUseCase
import app.lifecycle.BaseViewModel
import app.model.PlaylistMeta
import kotlinx.coroutines.launch

/** The home tab's playlists, fetched once; a failed fetch gives an empty list. */
class HomeViewModel(application: Application, getHomeUseCase: GetHomeUseCase) : BaseViewModel(application) {
    private val mutablePlaylists = MutableLiveData<List<PlaylistMeta>>()
    val playlists: LiveData<List<PlaylistMeta>> = mutablePlaylists

    init {
        // Until this returns, playlists has no value and observers see nothing; then it emits
        // once, with the list or an empty one.
        viewModelScope.launch { mutablePlaylists.value = getHomeUseCase().getOrNull() ?: emptyList() }
    }
}
