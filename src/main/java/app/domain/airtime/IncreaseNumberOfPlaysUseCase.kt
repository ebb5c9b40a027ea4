/*
 * Raises the stored play count by the given number through shared preferences, and skips the call
 * when the number is null.
 */
package app.domain.airtime

import app.data.prefs.GeneralSharedPrefs
import app.domain.BaseUseCase

class IncreaseNumberOfPlaysUseCase(
	private val generalSharedPrefs: GeneralSharedPrefs
) : BaseUseCase<Int?, Unit>() {
	override suspend fun run(params: Int?) {
		if (params != null) {
			this.generalSharedPrefs.increaseNumberOfPlays(params)
		}
	}
}
