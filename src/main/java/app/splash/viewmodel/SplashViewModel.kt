/*
 * Holds the splash screen's start-up flags and runs its start-up continuations. start launches one
 * coroutine in viewModelScope that invokes the activation, country and flush continuations in that
 * order, handing the country step a resolved Country. Progress is recorded through setActivated,
 * setCountryLoaded and the public flushDone and isReady flags. notifyReady turns stepsDone true
 * when those flags allow it, and finish fires finishEvents.
 */
package app.splash.viewmodel

import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.billing.IabHelper
import app.domain.FlushUseCase
import app.domain.NewStorageMigrationUseCase
import app.domain.activation.GetActivationUseCase
import app.domain.activation.UpdateActivationUseCase
import app.domain.country.GetCountryUseCase
import app.domain.country.UpdateCountryUseCase
import app.domain.likedsongs.CreateLikedSongsPlaylistUseCase
import app.model.Country
import app.prefs.SingleLiveEvent
import app.remote.api.GalvavoApi
import kotlinx.coroutines.launch

/** Start-up steps run once per launch: activation, country, storage migration and flush. */
class SplashViewModel(
    application: Application,
    val api: GalvavoApi,
    val iabHelper: IabHelper,
    val getCountryUseCase: GetCountryUseCase,
    val updateCountryUseCase: UpdateCountryUseCase,
    val activationUseCase: GetActivationUseCase,
    val updateActivationUseCase: UpdateActivationUseCase,
    val flushUseCase: FlushUseCase,
    val newStorageMigrationUseCase: NewStorageMigrationUseCase,
    val createLikedSongsPlaylistUseCase: CreateLikedSongsPlaylistUseCase
) : AndroidViewModel(application) {

    private var activated = false
    private var countryLoaded = false
    /**
     * Read by notifyReady together with countryLoaded; an isReady of true stops notifyReady from
     * setting stepsDone.
     */
    var flushDone = false
    var isReady = false

    /** Turns true once all steps have run; SplashFlagObserver watches it. */
    val stepsDone = MutableLiveData(false)

    /** Fires when the splash is done and the main screen should open. */
    val finishEvents = SingleLiveEvent<Unit>()

    fun setActivated(value: Boolean) {
        activated = value
    }

    fun setCountryLoaded(value: Boolean) {
        countryLoaded = value
    }

    /**
     * Example: countryLoaded and flushDone true with isReady false sets stepsDone to true; any
     * other combination leaves it unchanged. Assigning value calls LiveData.setValue, so this must
     * run on the main thread.
     */
    fun notifyReady() {
        if (!isReady && countryLoaded && flushDone) stepsDone.value = true
    }

    fun finish() = finishEvents.call()

    fun start(owner: SplashOwner) {
        viewModelScope.launch {
            // The continuations are invoked in turn in the same coroutine, so the country step
            // starts only after the activation call returns.
            InitActivateContinuation(owner)()
            // country() is resolved before this continuation is built: the stored country, else
            // the network's ISO code in upper case (e.g. "ke" becomes "KE"), else Country(null)
            // when there is no TelephonyManager.
            InitCountryContinuation(owner, country())()
            InitFlushContinuation(this@SplashViewModel)()
        }
    }

    /** The stored country, else the one of the mobile network the device is on. */
    private suspend fun country(): Country = getCountryUseCase().getOrNull()
        ?: Country((getApplication<Application>().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)
            ?.networkCountryIso?.uppercase())
}

interface ActivateOwner {
    val viewModel: SplashViewModel
}

interface CountryOwner {
    val viewModel: SplashViewModel
}

/**
 * Combines both owner roles, so one object with a single viewModel property serves both
 * continuations that start creates.
 */
interface SplashOwner : ActivateOwner, CountryOwner
