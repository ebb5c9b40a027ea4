/*
 * Tests the pay-bill screen in a ScreenTestHost: open() creates the fragment with an HTML-marked
 * prompt, gives it a view-model factory built from the host's app, API and preferences, and shows
 * it. One test types PIN 4321, taps the button, runs until a new dialog appears, then checks its
 * message and that premium is not on. The other submits an empty PIN and expects a field error, no
 * new dialog and premium still unset.
 */
package paybill

import android.widget.EditText
import android.widget.TextView
import app.core.ViewIds
import app.domain.activation.ModifyActivationUseCase
import app.domain.tola.GetTolaResultUseCase
import app.domain.tola.UpdateTolaResultUseCase
import app.ui.ScreenTestHost
import app.ui.ScreenTestApp
import app.ui.main.paybill.viewmodel.PayBillViewModelFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreenTestApp::class)
class PayBillFragmentTest {
    private val host = ScreenTestHost()

    @After
    fun tearDown() = host.close()

    private fun open() = PayBillFragment.newInstance("Pay to <b>123</b>").also {
        it.viewModelFactory = PayBillViewModelFactory(host.app, host.api, ModifyActivationUseCase(host.prefs),
            GetTolaResultUseCase(host.prefs), UpdateTolaResultUseCase(host.prefs))
        host.show(it)
    }

    @Test
    fun aPinIsSentAndTheUnpaidReplyShownWithPremiumOff() {
        val f = open()
        val before = ShadowDialog.getLatestDialog()
        f.requireView().findViewById<EditText>(ViewIds.paybill_pin).setText("4321")
        f.requireView().findViewById<TextView>(ViewIds.btn).performClick()
        // The check is by identity against the dialog seen before the click, so a dialog left over
        // from earlier cannot end the wait.
        host.runUntil { ShadowDialog.getLatestDialog() !== before }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("No payment found for this PIN", message.text.toString())
        // assertNotEquals(true) lets premium be either false or null.
        assertNotEquals(true, host.premium())
    }

    @Test
    fun anEmptyPinIsRefusedWithoutARequest() {
        val f = open()
        val before = ShadowDialog.getLatestDialog()
        f.submit("")
        host.idle()
        assertEquals("Invalid PIN", f.requireView().findViewById<EditText>(ViewIds.paybill_pin).error)
        assertEquals(before, ShadowDialog.getLatestDialog())
        assertNull(host.premium())
    }
}
