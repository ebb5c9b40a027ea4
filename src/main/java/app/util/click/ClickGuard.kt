package app.util.click

/**
 * One last-click time for the whole app: a click within the delay (300 ms unless given) of the
 * last accepted click is blocked.
 */
object ClickGuard {
    @JvmStatic
    var lastClickTime: Long = 0L

    fun isBlocked(delay: Long?): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < (delay ?: 300L)) return true
        lastClickTime = now
        return false
    }
}
