package app.util.click

import app.art.loader.ClickThrottle

/**
 * The same app-wide last-click time as DebouncedClickListener's (ClickThrottle): a click within
 * the delay (300 ms unless given) of the last accepted click is blocked.
 */
object ClickGuard {
    fun isBlocked(delay: Long?): Boolean {
        val now = System.currentTimeMillis()
        if (now - ClickThrottle.lastClickTime < (delay ?: 300L)) return true
        ClickThrottle.lastClickTime = now
        return false
    }
}
