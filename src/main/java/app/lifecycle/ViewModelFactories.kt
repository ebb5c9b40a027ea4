package app.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

object ViewModelFactories {

    /**
     * A factory for one view model class; subclasses build it in create(modelClass).
     */
    abstract class AbstractViewModelFactory<VM : ViewModel>(private val modelClass: Class<VM>) : ViewModelProvider.Factory {

        /**
         * The owner's view model of this class: built by this factory the first time, the same
         * instance afterwards (so later factory settings don't reach it).
         */
        fun create(owner: ViewModelStoreOwner): VM = ViewModelProvider(owner, this).get(modelClass)
    }
}
