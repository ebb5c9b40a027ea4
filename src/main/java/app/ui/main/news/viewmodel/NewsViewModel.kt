/*
 * Loads the news once when the view model is built and exposes it as LiveData. getNews runs the
 * request on the IO dispatcher and wraps it with ApiResult.wrap; the view model turns a result
 * without a value into an empty list.
 */
package app.ui.main.news.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.News
import app.prefs.ApiResult
import app.remote.api.GalvavoApi
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The news articles, fetched once; a failed fetch gives an empty list. */
class NewsViewModel(galvavoApi: GalvavoApi) : ViewModel() {
    private val mutableNews = MutableLiveData<List<News>>()
    val news: LiveData<List<News>> = mutableNews

    init {
        // Set from viewModelScope on the main thread after getNews returns; getOrNull giving null
        // posts an empty list.
        viewModelScope.launch { mutableNews.value = galvavoApi.getNews().getOrNull() ?: emptyList() }
    }
}

/** The articles: news_get without an id. */
suspend fun GalvavoApi.getNews(): ApiResult<List<News>> = ApiResult.wrap {
    // The request and its blocking get() run on the IO dispatcher. The anonymous TypeToken
    // subclass keeps the List<News> element type, which erasure would otherwise lose for Gson.
    withContext(Dispatchers.IO) {
        createRequestWithDefaults("GET", "news_get", true, true).`as`(object : TypeToken<List<News>>() {}).get()
    }
}
