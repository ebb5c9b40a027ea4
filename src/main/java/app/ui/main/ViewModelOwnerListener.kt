package app.ui.main

/**
 * Gives callbacks such as FacebookLoginCallback access to the view model.
 */
class ViewModelOwnerListener constructor(val viewModel: MainViewModel) : a.g.j<a.g.g0.t> {

}
