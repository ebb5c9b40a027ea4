/*
 * Adds the given amount to the stored airtime through shared preferences; a null amount does
 * nothing.
 */
package app.domain.airtime

import app.data.prefs.GeneralSharedPrefs
import app.domain.BaseUseCase

class AddAirtimeUseCase(
	private val generalSharedPrefs: GeneralSharedPrefs
) : BaseUseCase<Long?, Unit>() {
	override suspend fun run(params: Long?) {
		if (params != null) {
			this.generalSharedPrefs.addAirtime(params)
		}
	}
}
