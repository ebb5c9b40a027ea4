/*
 * Runs the click action only when the delay, 300 ms if none is given, has passed since the last
 * accepted click; the shared ClickThrottle.lastClickTime makes all instances one throttle.
 */
package app.premium.mpesa

import android.view.View
import app.art.loader.ClickThrottle

internal class DebouncedClickListener(
    private val delay: Long? = null,
    val action: (View?) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        val limit = delay ?: 300L
        if (currentTime - ClickThrottle.lastClickTime < limit) return
        ClickThrottle.lastClickTime = currentTime
        action(v)
    }
}
