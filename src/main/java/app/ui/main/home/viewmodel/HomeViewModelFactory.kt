/*
 * Builds a HomeViewModel from the application and home use case it holds, ignoring the requested
 * class and casting the result to it.
 */
package app.ui.main.home.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import app.domain.home.GetHomeUseCase
import app.lifecycle.ViewModelFactories

class HomeViewModelFactory(
    private val application: Application,
    private val getHomeUseCase: GetHomeUseCase
) : ViewModelFactories.AbstractViewModelFactory<HomeViewModel>(HomeViewModel::class.java) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeViewModel(application, getHomeUseCase) as T
}
