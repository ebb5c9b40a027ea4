package app.news.details

import androidx.lifecycle.ViewModel
import app.core.AnalyticsLogger
import app.lifecycle.ViewModelFactories
import app.remote.api.GalvavoApi

class NewsDetailsViewModelFactory(private val analytics: AnalyticsLogger, private val api: GalvavoApi) :
    ViewModelFactories.AbstractViewModelFactory<NewsDetailsViewModel>(NewsDetailsViewModel::class.java) {
    private var newsItemId: Int? = null

    fun setNewsItemId(newsItemId: Int): NewsDetailsViewModelFactory {
        this.newsItemId = newsItemId
        return this
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // setNewsItemId must be called before create, otherwise this throws on the null id.
        return NewsDetailsViewModel(newsItemId!!, analytics, api) as T
    }
}
