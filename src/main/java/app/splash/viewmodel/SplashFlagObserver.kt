/*
 * Observes a boolean flag: on true it marks the splash view model ready, notifies it, then
 * finishes it; false is ignored.
 */
package app.splash.viewmodel

import androidx.lifecycle.Observer

class SplashFlagObserver(
    private val viewModel: SplashViewModel,
) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        if (value) {
            viewModel.isReady = true
            viewModel.notifyReady()
            viewModel.finish()
        }
    }
}
