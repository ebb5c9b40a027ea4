package app.ui.main.chart.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import app.lifecycle.ViewModelFactories
import app.model.Chart
import app.ui.chart.ChartViewModel
import com.galvavo.domain.playlists.GetAndFetchChartPlaylistUseCase

class ChartViewModelFactory(private val application: Application,
                       private val getAndFetchChartPlaylistUseCase: GetAndFetchChartPlaylistUseCase
) :
    ViewModelFactories.AbstractViewModelFactory<ChartViewModel>(ChartViewModel::class.java) {

    var chart: Chart? = null
    var chartId: String?  = null

    /**
     * modelClass is ignored. This always builds a ChartViewModel from the factory's current
     * chart and chartId.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChartViewModel(application, chart, chartId, getAndFetchChartPlaylistUseCase) as T
    }


}
