/*
 * Builds SearchViewModel with the application, analytics logger and both search use cases;
 * modelClass is not read, so every call returns a new SearchViewModel cast to T.
 */
package app.ui.main.search.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import app.core.AnalyticsLogger
import app.domain.search.GetAndFetchSearchRecommendationsUseCase
import app.domain.search.SearchUseCase
import app.lifecycle.ViewModelFactories

class SearchViewModelFactory(
    private val application: Application,
    private val analytics: AnalyticsLogger,
    private val searchUseCase: SearchUseCase,
    private val recommendationsUseCase: GetAndFetchSearchRecommendationsUseCase
) : ViewModelFactories.AbstractViewModelFactory<SearchViewModel>(SearchViewModel::class.java) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each new instance starts its own recommendations load in init.
        return SearchViewModel(application, analytics, searchUseCase, recommendationsUseCase) as T
    }
}
