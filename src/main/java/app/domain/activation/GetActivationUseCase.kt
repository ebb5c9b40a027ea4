/*
 * Reads the stored activation from general shared preferences and returns it as a non-null value.
 */
package app.domain.activation

import app.data.prefs.GeneralSharedPrefs
import app.domain.BaseUseCase
import app.model.Activation

class GetActivationUseCase(
	private val generalSharedPrefs: GeneralSharedPrefs
) : BaseUseCase<Unit, Activation>() {
	override suspend fun run(params: Unit) : Activation {
		// The !! assertion throws NullPointerException when no activation is stored.
		return this.generalSharedPrefs.getActivation()!!
	}
}
