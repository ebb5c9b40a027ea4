package app.core

import androidx.lifecycle.LiveData
import app.art.loader.KeepAliveObserver
import app.billing.IabHelper
import app.data.prefs.GeneralSharedPrefs
import androidx.lifecycle.MediatorLiveData

/**
 * isPremium is false until the combined value has been set, because null is not equal to true.
 */
class PremiumState(
    val generalSharedPrefs: GeneralSharedPrefs,
    galvavoIABHelper: IabHelper
) {
    val iabHelper = galvavoIABHelper

    val premium = MediatorLiveData<Boolean>()

    init {
        // premium when either the saved preference or the purchase state says so
        for (source in arrayOf<LiveData<*>>(iabHelper.premiumPurchased, generalSharedPrefs.activationPref)) premium.addSource(source) {
            val prefsPremium = generalSharedPrefs.activationPref.getValue()
            // Each source counts only when it is exactly true; a null from either is treated as
            // not premium.
            premium.value = prefsPremium == true || iabHelper.premiumPurchased.value == true
        }

        // keeps the combined value updated without a lifecycle owner
        premium.observeForever(KeepAliveObserver.INSTANCE)
    }

    fun isPremium(): Boolean {
        return premium.value == true
    }

}
