package app.lifecycle

/** [ViewModelFactories.AbstractViewModelFactory] under the top-level name some view models import. */
typealias AbstractViewModelFactory<VM> = ViewModelFactories.AbstractViewModelFactory<VM>
