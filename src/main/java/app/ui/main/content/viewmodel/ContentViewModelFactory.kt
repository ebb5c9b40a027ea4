package app.ui.main.content.viewmodel

import android.app.Application
import app.domain.activation.GetActivationUseCase
import app.domain.playlists.GetAndFetchSuggestedPlaylistsUseCase
import app.remote.api.GalvavoApi

/**
 * What the injector hands ContentFragment with its banner: the API, the activation and the
 * suggested-playlists use cases. The embedded playlist itself comes through
 * EmbeddedPlaylistFragment's own factory, so ContentFragment reads none of these.
 */
class ContentViewModelFactory internal constructor(
    val application: Application,
    val api: GalvavoApi,
    val getActivationUseCase: GetActivationUseCase,
    internal val getAndFetchSuggestedPlaylistsUseCase: GetAndFetchSuggestedPlaylistsUseCase
)
