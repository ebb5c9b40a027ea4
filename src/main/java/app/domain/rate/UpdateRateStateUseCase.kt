package app.domain.rate

import app.data.prefs.GeneralSharedPrefs
import app.domain.BaseUseCase
import com.galvavo.exceptions.MissingParamsException

/**
 * The rate dialog's answer: true (rated) stops the dialog, false (later) postpones it.
 */
class UpdateRateStateUseCase(
    private val generalSharedPrefs: GeneralSharedPrefs,
) : BaseUseCase<Boolean?, Unit>() {
    override suspend fun run(params: Boolean?) {
        when (params ?: throw MissingParamsException()) {
            true -> ConfirmRateUseCase(generalSharedPrefs).run(Unit)
            false -> PostponeRateUseCase(generalSharedPrefs).run(Unit)
        }
    }
}
