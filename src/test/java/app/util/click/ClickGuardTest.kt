/*
 * Checks ClickGuard.isBlocked against the shared ClickThrottle.lastClickTime. A click inside the
 * delay of the last accepted one is blocked. A null argument uses a default delay, and a number
 * sets the delay.
 */
package app.util.click

import app.art.loader.ClickThrottle
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ClickGuardTest {
    @Test
    fun clicksWithinTheDelayOfTheLastAcceptedAreBlocked() {
        // Setting the shared time to 0 makes the next click be accepted.
        ClickThrottle.lastClickTime = 0L
        assertFalse(ClickGuard.isBlocked(null))
        // A second click right away is blocked, under both the default delay and a 10,000 ms
        // delay.
        assertTrue(ClickGuard.isBlocked(null))
        assertTrue(ClickGuard.isBlocked(10_000L))

        // A last click 400 ms ago passes under the default delay but is blocked under a 1,000 ms
        // delay.
        ClickThrottle.lastClickTime = System.currentTimeMillis() - 400
        assertFalse(ClickGuard.isBlocked(null))
        ClickThrottle.lastClickTime = System.currentTimeMillis() - 400
        assertTrue(ClickGuard.isBlocked(1_000L))
    }
}
