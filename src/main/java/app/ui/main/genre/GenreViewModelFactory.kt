package genre

import android.app.Application
import androidx.lifecycle.ViewModel
import app.domain.playlists.GetAndFetchGenrePlaylistUseCase
import app.lifecycle.ViewModelFactories.AbstractViewModelFactory
import app.model.Genre
import app.remote.api.GalvavoApi

/**
 * genre and genreId are read only when create runs, so set them before calling it.
 */
class GenreViewModelFactory(private val application: Application, private val mApi: GalvavoApi, private val getAndFetchGenrePlaylistUseCase: GetAndFetchGenrePlaylistUseCase) :
    AbstractViewModelFactory<GenreViewModel>(GenreViewModel::class.java) {
    var genre: Genre? = null
    var genreId: String? = null
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return GenreViewModel(application, genre, genreId, mApi, getAndFetchGenrePlaylistUseCase) as T
    }
}
