/*
 * Tests the activation dialog. activate shows a dialog whose API is the host's and whose
 * activation use case is on host.prefs, types a PIN and presses OK. An unpaid PIN must produce a
 * toast and leave premium not true with the dialog still open. An empty PIN must show a field
 * error, with no toast and nothing stored.
 */
package app.ui.main.paybill.activation

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.domain.activation.ModifyActivationUseCase
import app.ui.ScreenTestHost
import app.ui.ScreenTestApp
import com.galvavo.mdundoapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreenTestApp::class)
class ActivationDialogFragmentTest {
    private val host = ScreenTestHost()

    @After
    fun tearDown() = host.close()

    /**
     * Returns right after the click without waiting, so each test decides how to wait for the
     * outcome.
     */
    private fun activate(pin: String): ActivationDialogFragment {
        val f = ActivationDialogFragment().also {
            it.galvavoApi = host.api
            it.modifyActivationUseCase = ModifyActivationUseCase(host.prefs)
        }
        host.show(f)
        val dialog = f.dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.activation__pin_et)!!.setText(pin)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return f
    }

    @Test
    fun aPinGetsTheUnpaidReplyWithPremiumOff() {
        val f = activate("4321")
        // The reply arrives asynchronously, so the test waits for any toast before comparing its
        // text.
        host.runUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No payment found for this PIN", ShadowToast.getTextOfLatestToast())
        // assertNotEquals(true) accepts both null and false: premium must only not be turned on.
        assertNotEquals(true, host.premium())
        // After an unpaid reply the dialog stays open so the user can retry.
        assertEquals(true, f.dialog?.isShowing)
    }

    @Test
    fun anEmptyPinIsRefusedWithoutARequest() {
        val f = activate("")
        // idle runs pending main-thread work; an empty PIN is refused without waiting on the
        // network.
        host.idle()
        assertEquals(host.app.getString(R.string.activation_invalid_pin),
            (f.dialog as AlertDialog).findViewById<EditText>(R.id.activation__pin_et)!!.error)
        assertNull(ShadowToast.getTextOfLatestToast())
        // null here means the activation state was never written.
        assertNull(host.premium())
    }
}
