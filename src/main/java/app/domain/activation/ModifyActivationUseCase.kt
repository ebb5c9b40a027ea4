/*
 * Edits the stored activation field by field and writes it back. Each clear flag either empties
 * its field or keeps the stored value, and premium changes only when a value is given.
 */
package app.domain.activation

import app.data.prefs.GeneralSharedPrefs
import app.domain.BaseUseCase
import app.model.Activation
import com.galvavo.exceptions.MissingParamsException

class ModifyActivationUseCase(
	private val generalSharedPrefs: GeneralSharedPrefs
) : BaseUseCase<ModifyActivationUseCase.Params?, Unit>() {
	override suspend fun run(params: Params?) {
		if (params == null) {
			throw MissingParamsException()
		}

		// With nothing stored, a new Activation with id -1 is the base, so the write still goes
		// through.
		val lastActivation = generalSharedPrefs.getActivation() ?: Activation(id = -1)
		val screen = if (params.clearScreen) null else lastActivation.screen
		val toast = if (params.clearToast) null else lastActivation.toast
		// A null premium keeps the stored value; for example, Params(premium = true) sets premium
		// to true and leaves screen and toast unchanged.
		val premium = params.premium ?: lastActivation.premium

		this.generalSharedPrefs.setActivation(lastActivation.copy(screen = screen, toast = toast, premium = premium))
	}

	data class Params(
		val clearScreen: Boolean = false,
		val clearToast: Boolean = false,
		val premium: Boolean? = null
	)
}
