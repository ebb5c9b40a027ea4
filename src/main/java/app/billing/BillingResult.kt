package app.billing

/**
 * Outcome of a billing operation: the store's response code (0 is success) or one of the
 * helper's own negative codes, with a message.
 */
data class BillingResult(val response: Int, val message: String) {
    val isSuccess: Boolean get() = response == 0
}
