package app.data.prefs

import kotlinx.coroutines.CoroutineScope

/**
 * Reads activation premium flag directly from GeneralSharedPrefs
 */
class ActivationPremiumReader(
    private val source: ActivationPremiumPreference
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean = read()

    /**
     * Returns true if the current activation has premium
     */
    suspend fun read(): Boolean {
        // A missing activation reads as not premium.
        return source.prefs.getActivation()?.isPremium == true
    }
}
