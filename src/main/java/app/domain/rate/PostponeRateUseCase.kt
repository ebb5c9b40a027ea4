package app.domain.rate

import app.data.prefs.GeneralSharedPrefs
import app.domain.BaseUseCase

/**
 * Postpones the rate dialog by a fixed number of airtime seconds.
 */
class PostponeRateUseCase(
    private val generalSharedPrefs: GeneralSharedPrefs,
) : BaseUseCase<Unit, Unit>() {
    override suspend fun run(params: Unit) {
        // The delay is added to the stored threshold, not to the current airtime; for example,
        // 3,600 becomes 32,400.
        val current = generalSharedPrefs.getRateDialogAirtimeThreshold()
        generalSharedPrefs.setRateDialogAirtimeThreshold(current + 28_800) // 8 hours
    }

}
