/*
 * Checks the rate-app dialog's two buttons against the rate threshold that the host reads from
 * prefs. press shows a new dialog whose use case works on host.prefs, clicks one button and runs
 * until the threshold changes, so each press is checked through its stored effect.
 */
package app.ui.common.dialogs.fragments

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.domain.rate.UpdateRateStateUseCase
import app.ui.ScreenTestHost
import app.ui.ScreenTestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreenTestApp::class)
class RateAppDialogFragmentTest {
    private val host = ScreenTestHost()

    @After
    fun tearDown() = host.close()

    private fun press(button: Int) {
        // A new fragment is created on each press, and its use case is set before show so it is in
        // place when the button is handled.
        val f = RateAppDialogFragment.newInstance().also { it.updateRateStateUseCase = UpdateRateStateUseCase(host.prefs) }
        host.show(f)
        val before = host.rateThreshold()
        (f.dialog as AlertDialog).getButton(button).performClick()
        // press returns only once the threshold differs from its value before the click.
        host.runUntil { host.rateThreshold() != before }
    }

    @Test
    fun laterPostponesAndRatingStopsThePromptAndOpensTheStore() {
        val start = host.rateThreshold()
        press(DialogInterface.BUTTON_NEGATIVE)
        // Later adds 28,800 to the threshold; for example, a start of 100 becomes 28,900.
        assertEquals(start + 28_800, host.rateThreshold())
        press(DialogInterface.BUTTON_POSITIVE)
        // Rate sets the threshold to Int.MAX_VALUE, which no Int count can exceed.
        assertEquals(Int.MAX_VALUE, host.rateThreshold())
        // Rating also starts a market: intent that carries the app's own package name.
        assertEquals("market://details?id=${host.app.packageName}",
            shadowOf(host.activity).nextStartedActivity.data.toString())
    }
}
