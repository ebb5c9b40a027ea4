/*
 * Fetches one article when the view model is created and exposes its state as LiveData for the
 * fragment. The init block starts a coroutine in viewModelScope and folds the API result. On
 * success it logs the read, sets the title, unescapes and parses the HTML with Jsoup, moves the
 * first image into imageUrl, strips every image and every empty block element, then publishes the
 * body and shows the content. A parse exception or an API error shows the placeholder instead. In
 * every case loading finally turns false. The nested factory needs setNewsItemId to be called
 * before create.
 */
package app.news.details

import org.jsoup.Jsoup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AnalyticsLogger
import app.remote.api.GalvavoApi
import app.lifecycle.ViewModelFactories
import kotlinx.coroutines.launch
import org.jsoup.nodes.Element
import org.jsoup.parser.Parser

class NewsDetailsViewModel(
    private val newsItemId: Int,
    private val analytics: AnalyticsLogger,
    private val api: GalvavoApi
) : ViewModel() {

    /**
     * The screen starts with only the spinner showing, and at most one of placeholder or content
     * is later set to true.
     */
    private val loading: MutableLiveData<Boolean> = MutableLiveData(true)
    private val placeholderVisible: MutableLiveData<Boolean> = MutableLiveData(false)
    private val contentVisible: MutableLiveData<Boolean> = MutableLiveData(false)

    private val title: MutableLiveData<String> = MutableLiveData()
    private val imageUrl: MutableLiveData<String> = MutableLiveData()
    private val body: MutableLiveData<String> = MutableLiveData()

    init {
        viewModelScope.launch {
            api.getArticle(newsItemId).fold(
                success = {
                    analytics.logNewsRead(it)
                    try {
                        title.value = it.title
                        // Entities are unescaped before parsing, so content like
                        // "&lt;p&gt;Hi&lt;/p&gt;" becomes a real p element instead of literal
                        // text.
                        val unescapedContent = Parser.unescapeEntities(it.content, false)
                        val parsed = Jsoup.parse(unescapedContent, "", Parser.htmlParser())

                        // The first image becomes the header image; all images are removed from the body
                        parsed.select("img")?.let { images ->
                            images.firstOrNull()?.let { image ->
                                imageUrl.value = image.attr("src")
                                // This runs only when at least one image exists. It removes every
                                // image, not just the first.
                                images.forEach(Element::remove)
                            }
                        }

                        // Block elements with no text, such as "<p></p>", are dropped so images
                        // and empty wrappers do not leave blank gaps. Inline elements stay.
                        parsed.select("*")?.forEach { e ->
                            if (!e.hasText() && e.isBlock)
                                e.remove()
                        }

                        body.value = parsed.html()

                        contentVisible.value = true
                    } catch (e: Throwable) {
                        placeholderVisible.value = true
                    }
                },
                error = {
                    placeholderVisible.value = true
                }
            )
            // This runs after either fold branch, including after the catch, so the spinner always
            // stops.
            loading.value = false
        }
    }

    override fun onCleared() { /* no-op */ }

    fun getLoading(): LiveData<Boolean> = loading

    fun getPlaceholderVisible(): LiveData<Boolean> = placeholderVisible

    fun getContentVisible(): LiveData<Boolean> = contentVisible

    fun getTitle(): LiveData<String> = title

    fun getImageUrl(): LiveData<String> = imageUrl

    fun getBody(): LiveData<String> = body

    class NewsDetailsViewModelFactory(private val analytics: AnalyticsLogger, private val api: GalvavoApi) :
        ViewModelFactories.AbstractViewModelFactory<NewsDetailsViewModel>(NewsDetailsViewModel::class.java) {
        /**
         * Stays null until setNewsItemId is called. If it is still null, create throws at the !!.
         */
        private var newsItemId: Int? = null

        fun setNewsItemId(newsItemId: Int): NewsDetailsViewModelFactory {
            this.newsItemId = newsItemId
            return this
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored and the cast is unchecked.
            return NewsDetailsViewModel(newsItemId!!, analytics, api) as T
        }
    }
}
