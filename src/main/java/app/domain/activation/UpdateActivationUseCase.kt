/*
 * Replaces the stored activation with the one passed in. It can keep the currently stored screen
 * in place of the new one's.
 */
package app.domain.activation

import app.data.prefs.GeneralSharedPrefs
import app.domain.BaseUseCase
import app.model.Activation
import com.galvavo.exceptions.MissingParamsException

class UpdateActivationUseCase(
	private val generalSharedPrefs: GeneralSharedPrefs
) : BaseUseCase<UpdateActivationUseCase.Params?, Unit>() {
	override suspend fun run(params: Params?) {
		// Null params throw MissingParamsException before any preference is read or written.
		if (params == null) {
			throw MissingParamsException()
		}

		val currentActivation = generalSharedPrefs.getActivation()
		// With preserveScreen set and nothing stored, screen becomes null even if the passed
		// activation has one.
		val newActivation = params.activation.copy(
			screen = if (params.preserveScreen) currentActivation?.screen else params.activation.screen,
		)
		this.generalSharedPrefs.setActivation(newActivation)
	}

	data class Params(val activation: Activation, val preserveScreen: Boolean)
}
