package app.billing

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The app's billing entry: set up at start, it publishes whether a premium purchase is owned.
 * No public key ships with the app, so the signature check refuses every purchase.
 */
class IabHelper(application: Application) {

    val billingHelper = BillingHelper(application, "")

    private val purchased = MutableLiveData<Boolean>()
    val premiumPurchased: LiveData<Boolean> = purchased

    /** Owned purchases in the purchased state (0) count as premium; a failed set-up counts as none. */
    fun setup(): BillingResult {
        val result = billingHelper.startSetup()
        purchased.value = result.isSuccess && billingHelper.queryPurchases().any { it.purchaseState == 0 }
        return result
    }
}
