/*
 * Fetches the playlist id for one chart as soon as the view model is constructed. It exposes the
 * outcome as three boolean flags plus the id, which the chart fragment observes.
 */
package app.ui.chart

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvavo.domain.playlists.GetAndFetchChartPlaylistUseCase
import app.lifecycle.BaseViewModel
import app.lifecycle.ViewModelFactories
import app.model.Chart
import app.prefs.SingleLiveEvent
import kotlinx.coroutines.launch

class ChartViewModel(
    application: Application,
    chart: Chart?,
    chartId: String?,
    private val getAndFetchChartPlaylistUseCase: GetAndFetchChartPlaylistUseCase
) : BaseViewModel(application) {

    private val loading = MutableLiveData<Boolean>(true)
    private val error = MutableLiveData<Boolean>(false)
    private val loaded = MutableLiveData<Boolean>(false)
    private val playlistId = SingleLiveEvent<String>()

    fun getPlaylistId() : LiveData<String> = playlistId
    fun getLoaded() : LiveData<Boolean> = loaded
    fun getLoading() : LiveData<Boolean> = loading
    fun getError() : LiveData<Boolean> = error

    init {
        viewModelScope.launch {
            // The use case is keyed by the chart's id when a Chart was passed, otherwise by
            // chartId. The first fold branch marks the content loaded and publishes the playlist
            // id, while the second only raises the error flag.
            getAndFetchChartPlaylistUseCase.invoke(GetAndFetchChartPlaylistUseCase.Params(chart?.id ?: chartId))
                .fold({
                    loaded.value = true
                    playlistId.value = it.playlistId
                }, {
                    error.value = true
                })
            // This runs after fold returns, so loading ends whichever branch ran.
            loading.value = false

        }
    }

    override fun onCleared() {

    }

    class ViewModelFactory(private val application: Application,
                           private val getAndFetchChartPlaylistUseCase: GetAndFetchChartPlaylistUseCase
    ) :
        ViewModelFactories.AbstractViewModelFactory<ChartViewModel>(ChartViewModel::class.java) {

        /**
         * These are read only inside create, so they must be set before each call. Every call
         * builds a new ChartViewModel from the current values and ignores modelClass.
         */
        var chart: Chart? = null
        var chartId: String?  = null

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChartViewModel(application, chart, chartId, getAndFetchChartPlaylistUseCase) as T
        }


    }

}
