package app.data.prefs

/**
 * Reads activation premium flag directly from GeneralSharedPrefs
 */
class ActivationPremiumReader(
    private val source: GeneralSharedPrefs.ActivationPremiumLiveData
) {

    /**
     * Returns true if the current activation has premium
     */
    suspend fun read(): Boolean {
        // A missing activation reads as not premium.
        return source.prefs.getActivation()?.isPremium == true
    }
}
