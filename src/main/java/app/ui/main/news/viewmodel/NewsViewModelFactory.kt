/*
 * Builds NewsViewModel from the injected API; modelClass is not read, so each call returns a new
 * NewsViewModel cast to T.
 */
package app.ui.main.news.viewmodel

import androidx.lifecycle.ViewModel
import app.lifecycle.ViewModelFactories
import app.remote.api.GalvavoApi

class NewsViewModelFactory(
    private val galvavoApi: GalvavoApi
) : ViewModelFactories.AbstractViewModelFactory<NewsViewModel>(NewsViewModel::class.java) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = NewsViewModel(galvavoApi) as T
}
