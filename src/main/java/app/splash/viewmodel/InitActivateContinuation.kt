/*
 * Runs the activation use case and marks the view model activated only when that call yields a
 * non-null result.
 */
package app.splash.viewmodel

internal class InitActivateContinuation(
    private val outer: ActivateOwner,
) {

    suspend operator fun invoke() {
        val viewModel = outer.viewModel

        viewModel.setActivated(viewModel.activationUseCase().getOrNull() != null)
    }
}
