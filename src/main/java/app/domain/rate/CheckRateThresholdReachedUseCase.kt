package app.domain.rate

import app.data.prefs.GeneralSharedPrefs
import app.domain.BaseUseCase

/**
 * Checks whether the total airtime has reached the threshold at which the rate dialog is shown.
 */
class CheckRateThresholdReachedUseCase(
    private val generalSharedPrefs: GeneralSharedPrefs,
) : BaseUseCase<Unit, Boolean>() {
    /**
     * The check is inclusive: an airtime total equal to the threshold already counts as reached.
     */
    override suspend fun run(params: Unit): Boolean {
        return generalSharedPrefs.getAirtimeTotalSeconds() >=
                generalSharedPrefs.getRateDialogAirtimeThreshold()
    }

}
