/*
 * Serves both as the ViewModelProvider.Factory that builds SplashViewModel from its ten
 * dependencies and as the SplashOwner that holds the result. create(owner) asks ViewModelProvider
 * for the view model. The provider calls the factory's create only when the owner's store has
 * none, then the instance is kept in viewModel. Reading viewModel before create(owner) has run
 * throws, since it is lateinit.
 */
package app.ui.splash.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.billing.IabHelper
import app.domain.FlushUseCase
import app.domain.NewStorageMigrationUseCase
import app.domain.activation.GetActivationUseCase
import app.domain.activation.UpdateActivationUseCase
import app.domain.country.GetCountryUseCase
import app.domain.country.UpdateCountryUseCase
import app.domain.likedsongs.CreateLikedSongsPlaylistUseCase
import app.remote.api.GalvavoApi
import app.splash.viewmodel.SplashOwner
import app.splash.viewmodel.SplashViewModel

/** Builds the splash screen's view model and hands it to the start-up steps. */
class SplashViewModelHolder(
    private val application: Application,
    private val api: GalvavoApi,
    private val iabHelper: IabHelper,
    private val getCountryUseCase: GetCountryUseCase,
    private val updateCountryUseCase: UpdateCountryUseCase,
    private val getActivationUseCase: GetActivationUseCase,
    private val updateActivationUseCase: UpdateActivationUseCase,
    private val flushUseCase: FlushUseCase,
    private val newStorageMigrationUseCase: NewStorageMigrationUseCase,
    private val createLikedSongsPlaylistUseCase: CreateLikedSongsPlaylistUseCase
) : ViewModelProvider.Factory, SplashOwner {

    /**
     * Assigned only by create(owner); reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var viewModel: SplashViewModel

    /**
     * modelClass is not read; create(owner) calls this with SplashViewModel::class.java.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SplashViewModel(
        application, api, iabHelper, getCountryUseCase, updateCountryUseCase, getActivationUseCase,
        updateActivationUseCase, flushUseCase, newStorageMigrationUseCase, createLikedSongsPlaylistUseCase
    ) as T

    fun create(owner: ViewModelStoreOwner): SplashViewModel {
        // On repeat calls with the same owner the stored instance comes back, so viewModel keeps
        // pointing at one object for that owner's store.
        viewModel = ViewModelProvider(owner, this).get(SplashViewModel::class.java)
        return viewModel
    }
}
