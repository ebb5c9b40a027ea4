package app.util.click

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ClickGuardTest {
    @Test
    fun clicksWithinTheDelayOfTheLastAcceptedAreBlocked() {
        ClickGuard.lastClickTime = 0L
        assertFalse(ClickGuard.isBlocked(null))
        assertTrue(ClickGuard.isBlocked(null))
        assertTrue(ClickGuard.isBlocked(10_000L))

        ClickGuard.lastClickTime = System.currentTimeMillis() - 400
        assertFalse(ClickGuard.isBlocked(null))
        ClickGuard.lastClickTime = System.currentTimeMillis() - 400
        assertTrue(ClickGuard.isBlocked(1_000L))
    }
}
