/*
 * Resets the stored airtime in shared preferences; it takes no input and returns nothing.
 */
package app.domain.airtime

import app.data.prefs.GeneralSharedPrefs
import app.domain.BaseUseCase

class ResetAirtimeUseCase(
	private val generalSharedPrefs: GeneralSharedPrefs
) : BaseUseCase<Unit, Unit>() {
	override suspend fun run(params: Unit) {
		this.generalSharedPrefs.resetAirtime()
	}
}
