package app.data.prefs

import app.prefs.LivePreference

/**
 * Live premium flag of the stored activation ("activation-data"); false until read.
 */
open class ActivationPremiumPreference(val prefs: GeneralSharedPrefs) :
    LivePreference<Boolean>(prefs.prefs, "activation-data", false)
