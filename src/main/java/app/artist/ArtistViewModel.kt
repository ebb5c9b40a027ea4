/*
 * Holds the artist screen's state and starts loading as soon as it is constructed. Its init
 * coroutine fetches the artist's playlist, publishes the outcome through LiveData the fragment
 * observes, then refreshes the Artist so sharing has a name and id. The Factory carries the
 * per-screen artist and artistId, which must be set before create is called.
 */
package app.artist

import android.app.Application
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AnalyticsLogger
import app.domain.artists.GetArtistUseCase
import app.domain.invoke
import com.galvavo.domain.playlists.GetAndFetchArtistPlaylistUseCase
import app.lifecycle.BaseViewModel
import app.lifecycle.ViewModelFactories
import app.model.Artist
import app.prefs.SingleLiveEvent
import kotlinx.coroutines.launch

class ArtistViewModel(
        application: Application,
        private var artist: Artist?,
        private val artistId: String?,
        private val analytics: AnalyticsLogger,
        private val getArtistPlaylistUseCase: GetAndFetchArtistPlaylistUseCase,
        private val getArtistByIdUseCase: GetArtistUseCase
) : BaseViewModel(application) {

    /**
     * One-shot events for the embedded playlist and the share intent; the three Booleans start as
     * loading with nothing shown.
     */
    private val playlistId = SingleLiveEvent<String>()
    private val loading = MutableLiveData<Boolean>(true)
    private val error = MutableLiveData<Boolean>(false)
    private val loaded = MutableLiveData<Boolean>(false)
    private val shareIntent = SingleLiveEvent<Intent>()


    init {
        viewModelScope.launch {
            // A full Artist wins over the bare id; if both are null, the use cases receive null.
            val id = artist?.id ?: artistId
            getArtistPlaylistUseCase(GetAndFetchArtistPlaylistUseCase.Params(id)).fold(
                    onSuccess = { playlist ->
                        loaded.value = true
                        playlistId.value = playlist.playlistId
                    },
                    onFailure = {
                        error.value = true
                    }
            )
            // Set after either branch, so the progress bar hides on failure too.
            loading.value = false
            // Replaces artist only on success; a screen opened by id alone has no Artist, so share
            // does nothing until this returns.
            getArtistByIdUseCase(artist?.id ?: artistId).getOrNull()?.let { artist = it }
        }
    }

    fun getPlaylistId(): LiveData<String> {
        return playlistId
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getLoaded(): LiveData<Boolean> {
        return loaded
    }

    fun getError(): LiveData<Boolean> {
        return error
    }

    fun getShareIntent(): LiveData<Intent> {
        return shareIntent
    }

    /**
     * The analytics event is logged even when artist is null, but an intent is emitted only for a
     * known artist; its text is the subject followed by a link built from the artist id.
     */
    fun share() {
        analytics.logArtistShare(artist)
        artist?.let {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            val subject = "Check out the songs from ${it.name}"
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, "$subject\nhttp://share.example/a/${it.id}?appshare")
            shareIntent.call(intent)
        }
    }

    override fun onCleared() {}


    class Factory(private val application: Application,
                  private val analytics: AnalyticsLogger,
                  private val getArtistPlaylistUseCase: GetAndFetchArtistPlaylistUseCase,
                  private val getArtistByIdUseCase: GetArtistUseCase
    ) : ViewModelFactories.AbstractViewModelFactory<ArtistViewModel>(ArtistViewModel::class.java) {

        /**
         * create passes whatever values are set at that moment and ignores modelClass.
         */
        var artist: Artist? = null
        var artistId: String? = null

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ArtistViewModel(application, artist, artistId, analytics, getArtistPlaylistUseCase, getArtistByIdUseCase) as T
        }

    }
}
