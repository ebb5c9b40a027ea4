package app.ui.main.artist.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import app.artist.ArtistViewModel
import app.core.AnalyticsLogger
import app.domain.artists.GetArtistUseCase
import app.lifecycle.ViewModelFactories
import app.model.Artist
import com.galvavo.domain.playlists.GetAndFetchArtistPlaylistUseCase

class ArtistViewModelFactory(private val application: Application,
              private val analytics: AnalyticsLogger,
              private val getArtistPlaylistUseCase: GetAndFetchArtistPlaylistUseCase,
              private val getArtistByIdUseCase: GetArtistUseCase
) : ViewModelFactories.AbstractViewModelFactory<ArtistViewModel>(ArtistViewModel::class.java) {

    /**
     * Read when create() runs, not at construction, so they must be set before each view model
     * is requested.
     */
    var artist: Artist? = null
    var artistId: String? = null

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds an ArtistViewModel whatever modelClass asks for; the cast is
        // unchecked.
        return ArtistViewModel(application, artist, artistId, analytics, getArtistPlaylistUseCase, getArtistByIdUseCase) as T
    }

}
