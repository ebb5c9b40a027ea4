/*
 * Every billing call is gated on two flags. startSetup must succeed once before queryPurchases can
 * run, and after dispose each checked call throws. queryPurchases asks the service for owned
 * items, pairs each data string with the signature at the same index and keeps only those Security
 * accepts. requestCode, purchaseListener and purchasingItemType hold the state of a running
 * purchase flow for the activity to read, and describeResponse turns response codes into log text.
 */
package app.billing

import android.content.Context
import android.util.Log
import com.android.vending.billing.InAppBillingService

/**
 * Talks to the store's in-app billing service (API 3): set-up, owned purchases, and the state
 * MainActivity.onActivityResult reads and ends when a purchase flow returns.
 */
class BillingHelper(private val context: Context, val signatureBase64: String) {

    interface OnPurchaseFinishedListener {
        fun onPurchaseFinished(result: BillingResult, purchase: Purchase?)
    }

    var debugLogging = false
    var debugTag = "BillingHelper"

    /** Request code of the purchase flow, answered in MainActivity.onActivityResult. */
    var requestCode = 10101
    var purchaseListener: OnPurchaseFinishedListener? = null
    var purchasingItemType = ITEM_TYPE_INAPP

    /**
     * setupDone is set only by a successful startSetup and cleared by dispose; disposed is never
     * cleared once set.
     */
    private var setupDone = false
    private var disposed = false

    fun startSetup(): BillingResult {
        checkNotDisposed()
        // A second call after success throws IllegalStateException, while a failed call leaves
        // setupDone false, so set-up can be tried again.
        check(!setupDone) { "IAB helper is already set up." }
        val response = InAppBillingService.isBillingSupported(3, context.packageName, ITEM_TYPE_INAPP)
        if (response != 0) {
            return BillingResult(response, "Error checking for billing v3 support.")
        }
        setupDone = true
        logDebug("In-app billing version 3 supported for " + context.packageName)
        return BillingResult(0, "Setup successful.")
    }

    /** Owned purchases whose signature passes the check; the others are left out. */
    fun queryPurchases(itemType: String = ITEM_TYPE_INAPP): List<Purchase> {
        checkNotDisposed()
        checkSetupDone("queryPurchases")
        val owned = InAppBillingService.getPurchases(3, context.packageName, itemType, null)
        val response = owned.getInt("RESPONSE_CODE")
        if (response != 0) {
            logError("getPurchases() failed: " + describeResponse(response))
            return emptyList()
        }
        val dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").orEmpty()
        val signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").orEmpty()
        // A missing signature becomes an empty string, which Security rejects. A data string that
        // is not JSON makes Purchase throw JSONException out of the whole query rather than
        // skipping that one entry.
        return dataList.indices.mapNotNull { i ->
            val purchase = Purchase(itemType, dataList[i], signatureList.getOrElse(i) { "" })
            if (Security.verifyPurchase(signatureBase64, purchase.originalJson, purchase.signature)) {
                purchase
            } else {
                logError("Purchase signature verification FAILED for sku " + purchase.sku)
                null
            }
        }
    }

    fun dispose() {
        setupDone = false
        disposed = true
        // The listener is dropped so the helper no longer holds a reference to it after disposal.
        purchaseListener = null
    }

    fun checkNotDisposed() {
        check(!disposed) { "IabHelper was disposed of, so it cannot be used." }
    }

    fun checkSetupDone(operation: String) {
        if (!setupDone) {
            logError("Illegal state for operation ($operation): IAB helper is not set up.")
            throw IllegalStateException("IAB helper is not set up. Can't perform operation: $operation")
        }
    }

    /**
     * Only writes a debug line; it changes no state of the helper.
     */
    fun endAsyncOperation() {
        logDebug("Ending async operation")
    }

    fun logDebug(msg: String) {
        if (debugLogging) Log.d(debugTag, msg)
    }

    fun logError(msg: String) {
        Log.e(debugTag, "In-app billing error: $msg")
    }

    companion object {
        const val ITEM_TYPE_INAPP = "inapp"

        private val STORE_CODES = listOf(
            "OK", "User Canceled", "Unknown", "Billing Unavailable", "Item unavailable",
            "Developer Error", "Error", "Item Already Owned", "Item not owned"
        )
        private val HELPER_CODES = listOf(
            "Error", "Remote exception during initialization", "Bad response received",
            "Purchase signature verification failed", "Send intent failed", "User cancelled",
            "Unknown purchase response", "Missing token", "Unknown error",
            "Subscriptions not available", "Invalid consumption attempt"
        )

        /** Readable text for a store code (0..8) or a helper code (-1000..-1010). */
        fun describeResponse(code: Int): String {
            // Negative codes index HELPER_CODES counting down from -1000: -1003 gives index 3, so
            // "-1003:Purchase signature verification failed". A code of 12 or -5 falls outside
            // both lists (-5 gives index -995), so the result is "12:Unknown" or "-5:Unknown".
            val text = if (code >= 0) STORE_CODES.getOrNull(code) else HELPER_CODES.getOrNull(-1000 - code)
            return "$code:" + (text ?: "Unknown")
        }
    }
}
