/*
 * Drives the search tab through LiveData flags and values. init loads recommendations once; search
 * either goes back to them or runs a query. Each LiveData is built as MutableLiveData but exposed
 * read-only, and is written only through set, which casts it back. searchJob tracks the running
 * query: a new search cancels it, and init leaves loading alone when a search began meanwhile.
 * Placeholders pair a case-specific title with one shared subtitle.
 */
package app.ui.main.search.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.AnalyticsLogger
import app.domain.search.GetAndFetchSearchRecommendationsUseCase
import app.domain.search.SearchUseCase
import app.lifecycle.BaseViewModel
import app.model.Artist
import app.model.PlaylistWithSongs
import com.galvavo.mdundoapp.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The search tab's state: trending artists and songs until a query is searched, then its results;
 * the placeholder when a load fails or a search finds nothing.
 */
class SearchViewModel(
    application: Application,
    private val analytics: AnalyticsLogger,
    private val searchUseCase: SearchUseCase,
    private val recommendationsUseCase: GetAndFetchSearchRecommendationsUseCase
) : BaseViewModel(application) {

    /**
     * Starts true because init begins loading recommendations at once.
     */
    val loading: LiveData<Boolean> = MutableLiveData(true)
    val placeholderVisible: LiveData<Boolean> = MutableLiveData(false)
    /**
     * The same icon is used for every placeholder; only the title changes.
     */
    val placeholderIcon: LiveData<Int> = MutableLiveData(R.drawable.ic_music_note_white_48dp)
    val placeholderTitle: LiveData<String?> = MutableLiveData()
    val placeholderSubtitle: LiveData<String?> = MutableLiveData()
    val recommendationsVisible: LiveData<Boolean> = MutableLiveData(false)
    val trendingArtists: LiveData<List<Artist>?> = MutableLiveData()
    val trendingPlaylist: LiveData<PlaylistWithSongs?> = MutableLiveData()
    val resultsVisible: LiveData<Boolean> = MutableLiveData(false)
    val resultsPlaylist: LiveData<PlaylistWithSongs?> = MutableLiveData()

    /**
     * Null when no query is running or after a blank query; init reads it to decide whether
     * loading belongs to a search.
     */
    private var searchJob: Job? = null

    init {
        viewModelScope.launch {
            // The success lambda comes first and the failure lambda second. On failure,
            // recommendations stay hidden and the trending values stay null.
            recommendationsUseCase(Unit).fold({
                set(trendingArtists, it.artists)
                set(trendingPlaylist, it.playlist)
                set(recommendationsVisible, true)
            }, {
                showPlaceholder(R.string.search_placeholder_error)
            })
            // A search started during the load owns loading. Example: the user types before the
            // fetch ends, so searchJob is set and loading stays true until that search finishes.
            if (searchJob == null) set(loading, false)
        }
    }

    /**
     * Searches the query; a blank one goes back to the recommendations.
     */
    fun search(query: String?) {
        // Cancelled first so a late result from the old query cannot overwrite the new state.
        searchJob?.cancel()
        set(placeholderVisible, false)
        // Covers null, empty and whitespace-only queries.
        if (query.isNullOrBlank()) {
            // Clearing the job lets a still-running recommendations load clear loading itself.
            // Recommendations reappear only if some trending data has arrived.
            searchJob = null
            set(resultsVisible, false)
            set(recommendationsVisible, trendingArtists.value != null || trendingPlaylist.value != null)
            set(loading, false)
            return
        }
        set(recommendationsVisible, false)
        set(loading, true)
        // Cancelling this job stops it at its next suspension point. A job that is not cancelled
        // sets loading to false at the end, whichever branch ran.
        searchJob = viewModelScope.launch {
            // On success, results show only when there are songs, and an empty result shows the
            // empty placeholder instead. On failure, results hide and the error placeholder shows.
            searchUseCase(query).fold({
                // The query and the found playlist are logged before any state changes.
                analytics.logSearch(query, it.playlist)
                set(resultsPlaylist, it)
                set(resultsVisible, it.songs.isNotEmpty())
                if (it.songs.isEmpty()) showPlaceholder(R.string.search_placeholder_empty)
            }, {
                set(resultsVisible, false)
                showPlaceholder(R.string.search_placeholder_error)
            })
            set(loading, false)
        }
    }

    /**
     * Fills the title from the given resource and the shared subtitle, then makes the placeholder
     * visible.
     */
    private fun showPlaceholder(title: Int) {
        set(placeholderTitle, getApplication<Application>().getString(title))
        set(placeholderSubtitle, getApplication<Application>().getString(R.string.search_placeholder_subtitle))
        set(placeholderVisible, true)
    }

    /**
     * The cast holds because every exposed LiveData here was created as MutableLiveData. Assigning
     * value requires the main thread.
     */
    private fun <T> set(data: LiveData<T>, value: T) {
        (data as MutableLiveData<T>).value = value
    }

    /**
     * Empty override; viewModelScope is still cancelled when the view model is cleared, which also
     * cancels searchJob.
     */
    override fun onCleared() {}
}
