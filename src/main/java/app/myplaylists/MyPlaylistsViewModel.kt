package app.myplaylists

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.domain.playlists.GetAndFetchSuggestedMyPlaylistsUseCase
import app.domain.playlists.GetPlaylistsFlowUseCase
import app.lifecycle.BaseViewModel
import app.model.Playlist
import app.model.PlaylistMeta
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class MyPlaylistsViewModel(
    application: Application,
    private val getMyPlaylistsFlowUseCase: GetPlaylistsFlowUseCase,
    private val getAndFetchSuggestedMyPlaylistsUseCase: GetAndFetchSuggestedMyPlaylistsUseCase
) : BaseViewModel(application) {

    private val _emptyStateVisible = MediatorLiveData<Boolean>()
    val emptyStateVisible: LiveData<Boolean> get() = _emptyStateVisible

    private val _suggestedPlaylists = MutableLiveData <List<PlaylistMeta>>()
    val suggestedPlaylists: LiveData<List<PlaylistMeta>> get() = _suggestedPlaylists

    private val _myPlaylists = MutableLiveData <List<Playlist>>()
    val myPlaylists: LiveData<List<Playlist>> get() = _myPlaylists

    init {
        viewModelScope.launch {
            getAndFetchSuggestedMyPlaylistsUseCase().fold(
                { playlists ->
                    _emptyStateVisible.value = true
                    _suggestedPlaylists.value = playlists
                },
                {
                    _emptyStateVisible.value = false
                }
            )
        }

        getMyPlaylistsFlowUseCase().getOrNull()?.let { flow ->
            viewModelScope.launch {
                // A failed emission resets the list to empty instead of keeping the previous
                // value.
                flow.collect { result ->
                    _myPlaylists.value = result.getOrNull() ?: listOf()
                }
            }
        }

        // Both sources rerun the same check, so emptyStateVisible reflects the latest pair of values;
        // sources are only observed while emptyStateVisible itself has an active observer.
        _emptyStateVisible.addSource(_suggestedPlaylists) {
            _emptyStateVisible.value = computeEmptyState()
        }

        _emptyStateVisible.addSource(_myPlaylists) {
            _emptyStateVisible.value = computeEmptyState()
        }
    }

    // True when suggestedPlaylists has entries and myPlaylists holds no non-special playlist.
    private fun computeEmptyState(): Boolean{
        // A null or empty suggestedPlaylists gives false. A null myPlaylists list counts as having no
        // non-special entries. For example, two suggestions with playlists all special gives true.
        _suggestedPlaylists.value?.let { m ->
            if (m.isEmpty()) {
                return false
            }
            _myPlaylists.value?.let { l ->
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
