// Stand-in for the store's in-app billing service (API 3): it answers unpaid, owning nothing, unless a test adds a purchase.
package com.android.vending.billing

import android.os.Bundle

object InAppBillingService {
    private val purchases = mutableListOf<Pair<String, String>>()

    /** Only tests call this: the store then reports the purchase (JSON and signature) as owned. */
    fun addOwnedPurchase(purchaseJson: String, signature: String) {
        purchases += purchaseJson to signature
    }

    fun clearOwnedPurchases() = purchases.clear()

    fun isBillingSupported(apiVersion: Int, packageName: String, type: String): Int =
        if (apiVersion == 3 && (type == "inapp" || type == "subs")) 0 else 3

    fun getPurchases(apiVersion: Int, packageName: String, type: String, continuationToken: String?): Bundle {
        val owned = if (type == "inapp") purchases.toList() else emptyList()
        return Bundle().apply {
            putInt("RESPONSE_CODE", isBillingSupported(apiVersion, packageName, type))
            putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(owned.map { it.first }))
            putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(owned.map { it.second }))
        }
    }
}
