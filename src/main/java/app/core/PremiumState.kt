package app.core

import a.h.b.e.w.u
import androidx.lifecycle.LiveData
import app.art.loader.KeepAliveObserver
import app.billing.IabHelper
import app.data.prefs.GeneralSharedPrefs
import g.o.t

/**
 * isPremium is false until the combined value has been set, because null is not equal to true.
 */
class PremiumState(
    val generalSharedPrefs: GeneralSharedPrefs,
    galvavoIABHelper: IabHelper
) {
    val iabHelper = galvavoIABHelper

    val premium = t<Boolean>()

    init {
        // premium when either the saved preference or the purchase state says so
        u.a(premium, arrayOf<LiveData<*>>(iabHelper.premiumPurchased, generalSharedPrefs.premiumLiveData)) {
            val prefsPremium = generalSharedPrefs.premiumData().a()
            // Each source counts only when it is exactly true; a null from either is treated as
            // not premium.
            it.b(prefsPremium == true || iabHelper.premiumPurchased.a() == true)
        }

        // keeps the combined value updated without a lifecycle owner
        premium.a(KeepAliveObserver.INSTANCE)
    }

    fun isPremium(): Boolean {
        return premium.a() == true
    }

}
