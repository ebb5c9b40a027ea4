/*
 * Backs an embedded playlist screen with one playlist's state and the actions on it. On
 * construction it subscribes to a flow of playlist-with-songs results for the given id and stores
 * each result in a single nullable LiveData. Every other exposed value is a map of that state. The
 * actions read the current state, do nothing while it is null, and run a use case in
 * viewModelScope. Deleting then fires a finish event, and sharing posts a chooser intent. The
 * nested Factory needs playlistId assigned before the view model is created.
 */
package app.playlist.embedded

import android.app.Application
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.domain.playlists.DeletePlaylistUseCase
import app.domain.playlists.GetPlaylistWithSongsFlowUseCase
import app.domain.playlists.SharePlaylistUseCase
import app.domain.playlists.TogglePlaylistFollowedAndOfflineUseCase
import app.lifecycle.BaseViewModel
import app.lifecycle.ViewModelFactories
import app.model.PlaylistWithSongs
import app.prefs.SingleLiveEvent
import com.galvavo.mdundoapp.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class EmbeddedPlaylistViewModel(
    application: Application,
    playlistId: String,
    private val getPlaylistWithSongsFlowUseCase: GetPlaylistWithSongsFlowUseCase,
    private val togglePlaylistFollowedAndOfflineUseCase: TogglePlaylistFollowedAndOfflineUseCase,
    private val deletePlaylistUseCase: DeletePlaylistUseCase,
    private val sharePlaylistUseCase: SharePlaylistUseCase,
) : BaseViewModel(application) {

    /**
     * One-shot events for the screen, so that a finish or share is not delivered again when an
     * observer re-subscribes.
     */
    private val _finishEvent = SingleLiveEvent<Unit>()
    private val _shareIntentEvent = SingleLiveEvent<Intent>()
    /**
     * Stays null until the flow emits, and goes back to null when an emitted result is a failure.
     */
    private val _playlistState = MutableLiveData<PlaylistWithSongs?>()

    val finishEvent: LiveData<Unit>
        get() = _finishEvent

    val shareIntent: LiveData<Intent>
        get() = _shareIntentEvent

    val playlistState: LiveData<PlaylistWithSongs?>
        get() = _playlistState

    /**
     * Like the maps below, this falls back to a default when the state is null, so the screen can
     * bind before any data arrives.
     */
    val followed: LiveData<Boolean> = _playlistState.map {
        it?.playlist?.isFollowed ?: false
    }

    val offline: LiveData<Boolean> = _playlistState.map {
        it?.playlist?.isOffline ?: false
    }

    val title: LiveData<String> = _playlistState.map {
        it?.playlist?.title ?: "Playlist"
    }

    val songsCountText: LiveData<String?> = _playlistState.map {
        it?.playlist?.formatSongsCount(application)
    }

    /**
     * Picks a menu by locality: a local, non-special playlist gets the local menu and a remote,
     * non-special one gets the remote menu. A special playlist, or no state, gives null.
     */
    val menuResId: LiveData<Int?> = _playlistState.map {
        when {
            it?.playlist?.let { pl -> pl.isLocal && !pl.isSpecial } == true -> {
                R.menu.menu__embedded_playlist__local
            }
            it?.playlist?.let { pl -> !pl.isLocal && !pl.isSpecial } == true -> {
                R.menu.menu__embedded_playlist__remote
            }
            else -> null
        }
    }

    /**
     * True only for a followable playlist that is neither local nor special, so a followable local
     * playlist still yields false.
     */
    val followable: LiveData<Boolean> = _playlistState.map {
        if (it?.playlist != null) {
            it.playlist.isFollowable && !it.playlist.isLocal && !it.playlist.isSpecial
        } else {
            false
        }
    }

    val deletable: LiveData<Boolean> = _playlistState.map {
        it?.playlist?.isEditable ?: false
    }

    init {
        // If the use case itself fails, no subscription is made and every derived value keeps its
        // default.
        getPlaylistWithSongsFlowUseCase(playlistId).getOrNull()
            ?.onEach {
                _playlistState.value = it.getOrNull()
            }?.launchIn(viewModelScope)
    }

    fun toggleOffline(offline: Boolean) {
        // Reads the state at call time, so a call made before the first emission is ignored.
        val playlistWithSongs = playlistState.value
        if (playlistWithSongs != null) {
            viewModelScope.launch {
                togglePlaylistFollowedAndOfflineUseCase(
                    TogglePlaylistFollowedAndOfflineUseCase.Params(
                        playlistWithSongs.playlist.playlistId,
                        offline = offline
                    )
                )
            }
        }
    }

    fun deletePlaylist() {
        val playlistWithSongs = playlistState.value
        if (playlistWithSongs != null) {
            viewModelScope.launch {
                deletePlaylistUseCase(playlistWithSongs.playlist.playlistId)
                // Runs after the delete call returns, and its result is not inspected.
                _finishEvent.call()
            }
        }
    }

    fun toggleFollowed() {
        val playlistWithSongs = playlistState.value
        if (playlistWithSongs != null) {
            viewModelScope.launch {
                // Passes the inverse of the cached isFollowed value, so a followed playlist is
                // sent followed = false.
                togglePlaylistFollowedAndOfflineUseCase(
                    TogglePlaylistFollowedAndOfflineUseCase.Params(
                        playlistWithSongs.playlist.playlistId,
                        followed = !playlistWithSongs.playlist.isFollowed
                    )
                )
            }
        }
    }

    fun sharePlaylist() {
        viewModelScope.launch {
            // Read inside the coroutine, which returns early if nothing has loaded yet.
            val playlistState = _playlistState.value
                ?: return@launch

            val shareIntent =
                sharePlaylistUseCase(playlistState.playlist.playlistId)
                    .getOrNull()
            // A failed share result produces no event.
            if (shareIntent != null) {
                _shareIntentEvent.value = Intent.createChooser(shareIntent, "Share")
            }
        }
    }

    override fun onCleared() {}

    class Factory(
        private val application: Application,
        private val getPlaylistWithSongsFlowUseCase: GetPlaylistWithSongsFlowUseCase,
        private val togglePlaylistFollowedAndOfflineUseCase: TogglePlaylistFollowedAndOfflineUseCase,
        private val deletePlaylistUseCase: DeletePlaylistUseCase,
        private val sharePlaylistUseCase: SharePlaylistUseCase
    ) : ViewModelFactories.AbstractViewModelFactory<EmbeddedPlaylistViewModel>(EmbeddedPlaylistViewModel::class.java) {
        /**
         * Must be set before create runs, because the non-null assertion below throws otherwise.
         */
        var playlistId: String? = null

        /**
         * modelClass is ignored, and the result is cast to whatever T the caller asked for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EmbeddedPlaylistViewModel(
                application,
                playlistId!!,
                getPlaylistWithSongsFlowUseCase,
                togglePlaylistFollowedAndOfflineUseCase,
                deletePlaylistUseCase,
                sharePlaylistUseCase
            ) as T
        }
    }

}
