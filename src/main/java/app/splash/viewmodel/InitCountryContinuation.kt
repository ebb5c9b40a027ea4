/*
 * Updates the view model's country through its use case, and only after that call returns marks
 * the country as loaded.
 */
package app.splash.viewmodel

import app.model.Country

internal class InitCountryContinuation(
    private val outer: CountryOwner,
    private val country: Country,
) {

    suspend operator fun invoke() {
        val viewModel = outer.viewModel
        viewModel.updateCountryUseCase(country)
        viewModel.setCountryLoaded(true)
    }
}
