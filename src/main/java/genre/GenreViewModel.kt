/*
 * Loads the playlist for one genre as soon as the view model is built and publishes the screen's
 * state as LiveData. The factory's genre and genreId must be set before create, since init reads
 * them at once. Loading starts true. On success contentVisible turns on and playlistId emits the
 * id; on failure error turns on. Loading turns false in both cases.
 */
package genre

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.playlists.GetAndFetchGenrePlaylistUseCase
import app.lifecycle.ViewModelFactories.AbstractViewModelFactory
import app.lifecycle.BaseViewModel
import app.model.Genre
import app.prefs.SingleLiveEvent
import app.remote.api.GalvavoApi
import kotlinx.coroutines.launch

class GenreViewModel(
    app: Application, genre: Genre?, genreId: String?, mApi: GalvavoApi,
    private val getAndFetchGenrePlaylistUseCase: GetAndFetchGenrePlaylistUseCase
) : BaseViewModel(app) {

    class GenreViewModelFactory(private val application: Application, private val mApi: GalvavoApi, private val getAndFetchGenrePlaylistUseCase: GetAndFetchGenrePlaylistUseCase) :
        AbstractViewModelFactory<GenreViewModel>(GenreViewModel::class.java) {
        /**
         * These are mutable so the fragment can set them for each screen before calling create.
         */
        var genre: Genre? = null
        var genreId: String? = null
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return GenreViewModel(application, genre, genreId, mApi, getAndFetchGenrePlaylistUseCase) as T
        }
    }

    private val isLoading = MutableLiveData(true)
    private val isError = MutableLiveData(false)
    private val isContentVisible = MutableLiveData(false)

    /**
     * An event rather than state, consumed by the fragment to swap in the playlist's content.
     */
    val playlistId = SingleLiveEvent<String>()

    val loading: LiveData<Boolean>
        get() = isLoading

    val error: LiveData<Boolean>
        get() = isError

    val contentVisible: LiveData<Boolean>
        get() = isContentVisible

    init {
        viewModelScope.launch {
            // Both inputs end up in the use case's genreId param, and a Genre's name takes
            // precedence over the id.
            val genreName = genre?.name ?: genreId
            val playlistEither = getAndFetchGenrePlaylistUseCase(
                GetAndFetchGenrePlaylistUseCase.Params(genreId = genreName)
            )
            playlistEither.fold({
                isContentVisible.value = true
                this@GenreViewModel.playlistId.value = it.playlistId
            }, {
                isError.value = true
            })

            // Runs after either branch, so the progress bar hides on success and on failure alike.
            isLoading.value = false
        }
    }

    override fun onCleared() {}
}
