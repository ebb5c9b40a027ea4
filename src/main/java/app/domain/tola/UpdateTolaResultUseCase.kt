package app.domain.tola

import app.data.prefs.GeneralSharedPrefs
import app.domain.BaseUseCase
import app.model.TolaResult

/**
 * Stores the pending M-Pesa payment; null clears it.
 */
class UpdateTolaResultUseCase(
    private val generalSharedPrefs: GeneralSharedPrefs
) : BaseUseCase<TolaResult?, Unit>() {
    override suspend fun run(params: TolaResult?) {
        generalSharedPrefs.setTolaResult(params)
    }
}
