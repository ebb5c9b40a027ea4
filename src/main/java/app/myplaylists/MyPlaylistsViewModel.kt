package app.myplaylists

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.playlists.GetAndFetchSuggestedMyPlaylistsUseCase
import app.domain.playlists.GetPlaylistsFlowUseCase
import app.lifecycle.BaseViewModel
import app.lifecycle.ViewModelFactories
import app.model.Playlist
import app.model.PlaylistMeta
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class MyPlaylistsViewModel(
    application: Application,
    private val getMyPlaylistsFlowUseCase: GetPlaylistsFlowUseCase,
    private val getAndFetchSuggestedMyPlaylistsUseCase: GetAndFetchSuggestedMyPlaylistsUseCase
) : BaseViewModel(application) {


    class Factory(
        private val application: Application,
        private val getMyPlaylistsFlowUseCase: GetPlaylistsFlowUseCase,
        private val getAndFetchSuggestedMyPlaylistsUseCase: GetAndFetchSuggestedMyPlaylistsUseCase
    ) : ViewModelFactories.AbstractViewModelFactory<MyPlaylistsViewModel>(MyPlaylistsViewModel::class.java) {
        /**
         * The unchecked cast assumes callers only ask this factory for MyPlaylistsViewModel, since
         * modelClass is ignored.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MyPlaylistsViewModel(
                application,
                getMyPlaylistsFlowUseCase,
                getAndFetchSuggestedMyPlaylistsUseCase
            ) as T
        }
    }

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    private val _myPlaylists = MutableLiveData <List<PlaylistMeta>>()
    val myPlaylists: LiveData<List<PlaylistMeta>> get() = _myPlaylists

    private val _suggestedPlaylists = MutableLiveData <List<Playlist>>()
    val suggestedPlaylists: LiveData<List<Playlist>> get() = _suggestedPlaylists

    init {
        viewModelScope.launch {
            val result = getAndFetchSuggestedMyPlaylistsUseCase(); result.fold(
                { playlists ->
                    _loading.value = true
                    _myPlaylists.value = playlists
                },
                {
                    _loading.value = false
                }
            )
        }

        getMyPlaylistsFlowUseCase().getOrNull()?.let { flow ->
            viewModelScope.launch {
                // A failed emission resets the list to empty instead of keeping the previous
                // value.
                flow.collect { result ->
                    _suggestedPlaylists.value = result.getOrNull() ?: listOf()
                }
            }
        }

        // Both sources rerun the same check, so loading reflects the latest pair of values;
        // sources are only observed while loading itself has an active observer.
        _loading.addSource(_myPlaylists) {
            _loading.value = computeEmptyState()
        }

        _loading.addSource(_suggestedPlaylists) {
            _loading.value = computeEmptyState()
        }
    }

    // True when myPlaylists has entries and suggestedPlaylists holds no non-special playlist.
    private fun computeEmptyState(): Boolean{
        // A null or empty myPlaylists gives false. A null suggested list counts as having no
        // non-special entries. For example, two playlists with suggestions all special gives true.
        _myPlaylists.value?.let { m ->
            if (m.isEmpty()) {
                return false
            }
            _suggestedPlaylists.value?.let { l ->
                if (l.any { !it.isSpecial }) {
                    return false
                }
            }
            return true
        }

        return false
    }

    /**
     * viewModelScope jobs are cancelled by ViewModel itself, so nothing else is released here.
     */
    override fun onCleared() {

    }
}
