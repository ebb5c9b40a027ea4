package app.domain.tola

import app.data.prefs.GeneralSharedPrefs
import app.domain.BaseUseCase
import app.model.TolaResult

/**
 * The M-Pesa payment still waiting for its status, or null when none is stored.
 */
class GetTolaResultUseCase(
    private val generalSharedPrefs: GeneralSharedPrefs
) : BaseUseCase<Unit, TolaResult?>() {
    override suspend fun run(params: Unit): TolaResult? = generalSharedPrefs.getTolaResult()
}
