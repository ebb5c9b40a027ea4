/*
 * Moves the rate dialog airtime threshold to Int.MAX_VALUE, the highest Int, putting the dialog
 * off as far as possible.
 */
package app.domain.rate

import app.data.prefs.GeneralSharedPrefs
import app.domain.BaseUseCase

class ConfirmRateUseCase(
    private val generalSharedPrefs: GeneralSharedPrefs,
) : BaseUseCase<Unit, Unit>() {
    override suspend fun run(params: Unit) {
        generalSharedPrefs.setRateDialogAirtimeThreshold(Int.MAX_VALUE)
    }

}
