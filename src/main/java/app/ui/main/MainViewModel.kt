/*
 * Coordinates the main screen by exposing one-shot LiveData events that the UI observes, such as
 * navigation, messages, permission requests, playback and prompts, and by turning deep links into
 * screens or events. Construction runs startup work in declaration order: Facebook login
 * registration, a premium-state observer, one-time replay and clearing of a stored promo screen
 * and hotpoint, a local-music scan or permission request, poll and download workers, and a
 * rate-threshold check. Login flows from here to ViewModelOwnerListener to FacebookLoginCallback,
 * which writes back through mutableMessageEvents and the activation use cases. Navigation by
 * non-premium users is counted so that premium prompts can be triggered.
 */
package app.ui.main

import android.Manifest
import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import app.core.AnalyticsLogger
import app.core.PremiumState
import app.deeplink.ArtistDeepLink
import app.deeplink.BrowseDeepLink
import app.deeplink.ChartDeepLink
import app.deeplink.ConnectFacebookDeepLink
import app.deeplink.DeepLink
import app.deeplink.GeneralDeepLink
import app.deeplink.GenresDeepLink
import app.deeplink.LibDeepLink
import app.deeplink.NewsDeepLink
import app.deeplink.PlaylistDeepLink
import app.deeplink.PremiumDeepLink
import app.deeplink.SearchDeepLink
import app.deeplink.SettingsDeepLink
import app.deeplink.SongDeepLink
import app.domain.activation.GetActivationUseCase
import app.domain.activation.ModifyActivationUseCase
import app.domain.activation.UpdateActivationUseCase
import app.domain.rate.CheckRateThresholdReachedUseCase
import app.domain.songs.GetSingleSongPlaylistUseCase
import app.lifecycle.BaseViewModel
import app.lifecycle.ViewModelFactories
import app.model.PromoScreen
import app.prefs.SingleLiveEvent
import app.remote.api.GalvavoApi
import app.ui.main.BaseContentFragment.ScreenKey
import app.ui.main.ViewModelOwnerListener
import app.browse.PlaylistFragment
import app.artist.ArtistFragment
import app.ui.chart.ChartFragment
import app.news.details.NewsDetailsFragment
import genre.GenreFragment
import com.galvavo.workers.PollWorker
import com.galvavo.workers.ReviveDownloadsWorker
import com.galvavo.workers.ScanLocalMusicWorker
import app.ui.main.browse.BrowseFragment
import app.ui.main.premium.PremiumFragment
import app.ui.main.library.LibraryFragment
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.facebook.CallbackManager
import com.facebook.GraphRequestAsyncTask
import com.facebook.login.LoginManager

class MainViewModel(
    application: Application,
    private var localMusicScanEnabled: Boolean,
    val analytics: AnalyticsLogger,
    val api: GalvavoApi,
    val premiumState: PremiumState,
    val getActivationUseCase: GetActivationUseCase,
    val modifyActivationUseCase: ModifyActivationUseCase,
    val updateActivationUseCase: UpdateActivationUseCase,
    val checkRateThresholdReachedUseCase: CheckRateThresholdReachedUseCase,
    val getSingleSongPlaylistUseCase: GetSingleSongPlaylistUseCase
) : BaseViewModel(application) {
    /**
     * Counts navigations since the last premium prompt for non-premium users; navigate() cycles it
     * through 0, 1 and 2.
     */
    var navigationDepth = 0

    val loginManager: LoginManager = LoginManager.getInstance()
    /**
     * Login results reach ViewModelOwnerListener only through this manager, which is registered in
     * the first init block; the Facebook SDK needs activity results forwarded to it.
     */
    val callbackManager: CallbackManager = CallbackManager.Factory.create()

    // Live Datas
    private val mutableNavigationEvents = SingleLiveEvent<ScreenKey>()

    val navigationEvents: LiveData<ScreenKey> = mutableNavigationEvents

    private val mutableRateEvents = SingleLiveEvent<Unit>()

    val rateEvents: LiveData<Unit> = mutableRateEvents

    private val mutablePermissionRequests = SingleLiveEvent<Array<String>>()

    val permissionRequests: LiveData<Array<String>> = mutablePermissionRequests

    private val mutableUriEvents = SingleLiveEvent<Uri>()

    val uriEvents: LiveData<Uri> = mutableUriEvents

    private val mutablePlaybackScreenEvents = SingleLiveEvent<Unit>()

    val playbackScreenEvents: LiveData<Unit> = mutablePlaybackScreenEvents

    private val mutableActivationStateEvents = SingleLiveEvent<PromoScreen>()

    val activationStateEvents: LiveData<PromoScreen> = mutableActivationStateEvents

    /**
     * Internal rather than private so that FacebookLoginCallback can post login messages directly.
     */
    internal val mutableMessageEvents = SingleLiveEvent<CharSequence>()

    val messageEvents: LiveData<CharSequence> = mutableMessageEvents

    private val mutableTitleEvents = SingleLiveEvent<CharSequence>()

    val titleEvents: LiveData<CharSequence> = mutableTitleEvents

    private val mutableRateDialogEvents = SingleLiveEvent<Unit>()

    val rateDialogEvents: LiveData<Unit> = mutableRateDialogEvents

    private val mutableSettingsHintEvents = SingleLiveEvent<Unit>()

    val settingsHintEvents: LiveData<Unit> = mutableSettingsHintEvents

    private val mutableToastEvents = SingleLiveEvent<Unit>()

    val toastEvents: LiveData<Unit> = mutableToastEvents

    private val mutablePremiumEvents = SingleLiveEvent<Unit>()

    val premiumEvents: LiveData<Unit> = mutablePremiumEvents

    private val mutableLoginRequests = SingleLiveEvent<Unit>()

    val loginRequests: LiveData<Unit> = mutableLoginRequests

    private val mutablePlaybackRequests = SingleLiveEvent<Pair<String, String>>()

    val playbackRequests: LiveData<Pair<String, String>> = mutablePlaybackRequests

    /**
     * Set by ViewModelOwnerListener when a Graph request starts, so that onCleared can cancel it.
     */
    var currentTask: GraphRequestAsyncTask? = null

    init {
        // LoginManager is an SDK singleton, so this registers the listener against the shared
        // instance.
        loginManager.registerCallback(callbackManager, ViewModelOwnerListener(this))
    }

    // Kept so onCleared can remove the observer from the long-lived premium state.
    private val distinctPremium = premiumState.premium.distinctUntilChanged()
    /**
     * Fires a rate event each time the premium flag changes value; distinctUntilChanged drops
     * repeats, so a true followed by another true fires only once.
     */
    private val premiumObserver = Observer<Boolean> { mutableRateEvents.call() }

    /**
     * Initializers and init blocks run top to bottom, so distinctPremium and premiumObserver must
     * stay above this block or they would still be null here.
     */
    init {
        distinctPremium.observeForever(premiumObserver)

        // Replays a stored promo screen and hotpoint once, then clears only the parts that were
        // shown. For example, a hotpoint with no promo screen gives clearScreen = false and
        // clearToast = true.
        viewModelScope.launch {
            val activation = getActivationUseCase().getOrNull()
            activation?.let {
                var shouldUpdate = false
                if (it.promoScreen != null) {
                    val act = it.promoScreen
                    mutableActivationStateEvents.setValue(act)
                    shouldUpdate = true
                }
                val hotpoint = it.hotpoint
                if (hotpoint != null) {
                    mutableMessageEvents.setValue(hotpoint)
                    shouldUpdate = true
                }

                if (shouldUpdate) {
                    modifyActivationUseCase(
                        ModifyActivationUseCase.Params(
                            clearScreen = it.promoScreen != null,
                            clearToast = it.hotpoint != null
                        )
                    )
                }
            }
        }

        // The flag is fixed by the factory at creation. When it is off, the UI is asked for
        // storage permission instead of a scan being started.
        if (localMusicScanEnabled) {
            ScanLocalMusicWorker.enqueue()
        } else {
            mutablePermissionRequests.setValue(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
        }

        viewModelScope.launch {
            val activation = getActivationUseCase().getOrNull()
            // The first argument is true whenever no activation could be loaded, which includes a
            // failed fetch.
            PollWorker.enqueue(activation == null, false)
        }
        ReviveDownloadsWorker.enqueue()

        // The rate dialog shows once the airtime total reaches its threshold.
        viewModelScope.launch {
            if (checkRateThresholdReachedUseCase().getOrNull() == true) mutableRateDialogEvents.call()
        }
    }

    /**
     * Only a change from false to true enqueues a scan. Repeated true calls do nothing, and
     * switching it off does not cancel a scan already queued.
     */
    fun setLocalMusicScanEnabled(enabled: Boolean) {
        if (localMusicScanEnabled != enabled) {
            localMusicScanEnabled = enabled
            if (localMusicScanEnabled) {
                ScanLocalMusicWorker.enqueue()
            }
        }
    }

    override fun onCleared() {
        // observeForever is not tied to any lifecycle, so the observer stays attached to
        // premiumState until it is removed here.
        distinctPremium.removeObserver(premiumObserver)
        // A Graph request still running is cancelled, so its callback does not start work for a
        // cleared ViewModel.
        if (currentTask != null) {
            currentTask!!.cancel(true)
        }
    }

    fun showMessage(msg: CharSequence?) {
        mutableMessageEvents.setValue(msg)
    }

    /**
     * Each deep-link type becomes either a navigation or a one-shot event; null and unlisted types
     * are ignored. Links read through data.id!! throw when their id is null.
     */
    fun handleEvent(data: DeepLink?) {
        // runCatching means a news id that is null or not an integer, such as "abc", silently
        // skips navigation instead of throwing.
        when (data) {
            is BrowseDeepLink -> navigate(BrowseFragment.newInstance())
            is ArtistDeepLink -> navigate(ArtistFragment.forArtistId(data.id!!))
            is ChartDeepLink -> navigate(ChartFragment.forChartId(data.id!!))
            is ConnectFacebookDeepLink -> mutableLoginRequests.call()
            is GeneralDeepLink -> mutableUriEvents.setValue(data.data)
            is GenresDeepLink -> navigate(GenreFragment.createById(data.id!!))
            is LibDeepLink -> navigate(LibraryFragment.newInstance(data.id!!))
            is NewsDeepLink -> runCatching { navigate(NewsDetailsFragment.screen(data.id!!.toInt())) }
            is PlaylistDeepLink -> navigate(PlaylistFragment.forId(data.id))
            is PremiumDeepLink -> navigate(PremiumFragment.newInstance())
            is SearchDeepLink -> mutablePlaybackScreenEvents.call()
            is SettingsDeepLink -> mutableSettingsHintEvents.call()
            is SongDeepLink ->
                viewModelScope.launch {
                    // Stops without any event if the playlist fetch fails, the playlist has no
                    // songs.
                    val playlist = getSingleSongPlaylistUseCase(data.id).getOrNull()
                    val song = playlist?.songs?.firstOrNull() ?: return@launch

                    // A song without an id also emits nothing. Otherwise the playback request is
                    // set before the playback screen event is sent.
                    song.songId?.let {
                        mutablePlaybackRequests.setValue(Pair(playlist.playlist.playlistId, it))
                        mutablePlaybackScreenEvents.call()
                    }
                }
            else -> Unit
        }
    }

    /**
     * Non-premium users get a premium prompt on every third navigation: at depths 0 and 1 the
     * counter increments, and at 2 it resets and the prompt fires. The navigation event is emitted
     * in every case, after any prompt.
     */
    fun navigate(naviKey: ScreenKey) {
        if (!premiumState.isPremium()) {
            if (navigationDepth == 2) {
                // Reset nav trails
                navigationDepth = 0
                mutablePremiumEvents.call()
            } else {
                navigationDepth++
            }
        }
        mutableNavigationEvents.value = (naviKey)
    }

    fun refreshData() {
        viewModelScope.launch {
            // Unlike startup, this emits the promo screen even when it is null and does not clear
            // it afterwards.
            val activation = getActivationUseCase(null).getOrNull()
            activation?.let {
                mutableActivationStateEvents.setValue(activation.promoScreen)
            }
        }
    }

    class ViewModelFactory(
        private val application: Application,
        private val analytics: AnalyticsLogger,
        private val api: GalvavoApi,
        private val premiumState: PremiumState,
        private val getActivationUseCase: GetActivationUseCase,
        private val modifyActivationUseCase: ModifyActivationUseCase,
        private val updateActivationUseCase: UpdateActivationUseCase,
        private val checkRateThresholdReachedUseCase: CheckRateThresholdReachedUseCase,
        private val getSingleSongPlaylistUseCase: GetSingleSongPlaylistUseCase
    ) : ViewModelFactories.AbstractViewModelFactory<MainViewModel>(MainViewModel::class.java) {

        /**
         * Read only in create(), so it must be set before the ViewModel is first requested. Later
         * changes go through setLocalMusicScanEnabled.
         */
        var localMusicScanEnabled = false

        /**
         * Builds a MainViewModel whatever modelClass is passed; the cast to T is unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MainViewModel(
                application,
                localMusicScanEnabled,
                analytics,
                api,
                premiumState,
                getActivationUseCase,
                modifyActivationUseCase,
                updateActivationUseCase,
                checkRateThresholdReachedUseCase,
                getSingleSongPlaylistUseCase
            ) as T
        }
    }
}
