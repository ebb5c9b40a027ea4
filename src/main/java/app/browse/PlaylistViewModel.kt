/*
 * Loads one playlist at construction, picking one of three use cases by the screen Type, and
 * reports the outcome through three Boolean LiveData flags plus the playlist id. The flags start
 * as loading true, error false and loaded false, so the progress bar shows first. The nested
 * Factory holds the type and id that the fragment sets before it calls create.
 */
package app.browse

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.browse.PlaylistFragment.Type
import app.domain.playlists.GetAndFetchNewReleasesPlaylistUseCase
import app.domain.playlists.GetAndFetchPlaylistPlaylistUseCase
import app.domain.playlists.GetAndFetchRecommendedPlaylistUseCase
import app.lifecycle.BaseViewModel
import app.lifecycle.ViewModelFactories.AbstractViewModelFactory
import app.prefs.SingleLiveEvent
import kotlinx.coroutines.launch

class PlaylistViewModel(
        application: Application,
        private val type: PlaylistFragment.Type,
        private val id: String?,
        private val getAndFetchPlaylistPlaylistUseCase: GetAndFetchPlaylistPlaylistUseCase,
        private val getAndFetchRecommendedPlaylistUseCase: GetAndFetchRecommendedPlaylistUseCase,
        private val getAndFetchNewReleasesPlaylistUseCase: GetAndFetchNewReleasesPlaylistUseCase
) : BaseViewModel(application) {

    private val _loading = MutableLiveData(true)
    val loading: LiveData<Boolean> get() = _loading
    private val _error = MutableLiveData(false)
    val error: LiveData<Boolean> get() = _error
    private val _loaded = MutableLiveData(false)
    val loaded: LiveData<Boolean> get() = _loaded
    private val _playlistId = SingleLiveEvent<String>()
    val playlistId: LiveData<String> get() = _playlistId

    init {
        // Launched from init on viewModelScope, so loading starts as soon as the view model exists
        // and is cancelled when the view model is cleared.
        viewModelScope.launch {
            val playlist = when (type) {
                // Only DEFAULT passes the id; NEW_RELEASES and RECOMMENDED ignore it.
                Type.DEFAULT -> getAndFetchPlaylistPlaylistUseCase.invoke(GetAndFetchPlaylistPlaylistUseCase.Params(id))
                Type.NEW_RELEASES -> getAndFetchNewReleasesPlaylistUseCase.invoke()
                Type.RECOMMENDED -> getAndFetchRecommendedPlaylistUseCase.invoke()
            }

            playlist.fold({

                // The first branch gets the playlist, sets loaded and publishes its id, and the
                // second sets error. Loading turns off after either one, so exactly one of loaded
                // or error ends up true.
                _loaded.value = true
                _playlistId.value = it.playlistId
            }) {

                _error.value = true
            }
            _loading.value = false
        }
    }

    class Factory(
            val application: Application,
            val getAndFetchPlaylistPlaylistUseCase: GetAndFetchPlaylistPlaylistUseCase,
            val getAndFetchRecommendedPlaylistUseCase: GetAndFetchRecommendedPlaylistUseCase,
            val getAndFetchNewReleasesPlaylistUseCase: GetAndFetchNewReleasesPlaylistUseCase
    ) : AbstractViewModelFactory<PlaylistViewModel>(
            PlaylistViewModel::class.java
    ) {

        var type: Type? = null
        var id: String? = null

        /**
         * modelClass is ignored. Type must be set or the !! throws, while id may stay null.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PlaylistViewModel(
                    application, type!!, id,
                    getAndFetchPlaylistPlaylistUseCase, getAndFetchRecommendedPlaylistUseCase, getAndFetchNewReleasesPlaylistUseCase) as T
        }
    }

    override fun onCleared() {
    }
}
