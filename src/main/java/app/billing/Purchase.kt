package app.billing

import org.json.JSONObject

/**
 * One purchase as the store reports it: its item type, the signed purchase JSON and the signature.
 * Text that is not JSON throws JSONException.
 */
class Purchase(val itemType: String, val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)
    val sku: String = json.optString("productId")
    val purchaseState: Int = json.optInt("purchaseState")
}
