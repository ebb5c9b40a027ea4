/*
 * Drives MpesaDialogFragment in a ScreenTestHost. The open helper sets the fragment's API and use
 * case fields by hand from the host's prefs, then shows it. The tests cover a charge that stays
 * unpaid, an empty phone number, and a dialog opened without a payload.
 */
package app.premium.mpesa

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ProgressBar
import app.core.ViewIds
import app.domain.activation.ModifyActivationUseCase
import app.domain.tola.GetTolaResultUseCase
import app.domain.tola.UpdateTolaResultUseCase
import app.ui.ScreenTestHost
import app.ui.ScreenTestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreenTestApp::class)
class MpesaDialogFragmentTest {
    private val host = ScreenTestHost()

    @After
    fun tearDown() = host.close()

    /**
     * The default payload carries a description and an amount; passing null checks the fallback
     * text.
     */
    private fun open(payload: MpesaDialogFragment.Factory.Payload? = MpesaDialogFragment.Factory.Payload("Pay", 150.0)) = MpesaDialogFragment.newInstance(payload).also {
        it.galvavoApi = host.api
        it.modifyActivationUseCase = ModifyActivationUseCase(host.prefs)
        it.getTolaResultUseCase = GetTolaResultUseCase(host.prefs)
        it.updateTolaResultUseCase = UpdateTolaResultUseCase(host.prefs)
        host.show(it)
    }

    private val MpesaDialogFragment.progress get() = requireView().findViewById<ProgressBar>(ViewIds.progressBar)

    @Test
    fun aNumberIsChargedAndTheUnpaidStatusKeepsItWaitingWithPremiumOff() {
        val f = open()
        host.runUntil { f.progress.visibility == View.INVISIBLE }
        // the spinner starts hidden: let onResume's look-up of a stored payment finish first
        repeat(10) { host.idle(); Thread.sleep(50) }
        // The count of shown dialogs before paying; any extra dialog afterwards would mean an
        // error message appeared.
        val dialogs = ShadowDialog.getShownDialogs().size
        f.handlePay("0712345678")
        // a failed charge or status check would hide the spinner or show a message
        repeat(3) { host.idle(); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); Thread.sleep(300) }
        // The backend answers unpaid, so the spinner must stay visible, no dialog may be added and
        // the stored activation must not become premium.
        assertEquals(View.VISIBLE, f.progress.visibility)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertNotEquals(true, host.premium())
    }

    @Test
    fun anEmptyNumberIsRefused() {
        val f = open()
        f.handlePay("")
        // An empty number is rejected before any request: the phone field shows the error and the
        // spinner stays hidden.
        assertEquals("Invalid phone number", f.requireView().findViewById<EditText>(ViewIds.phone).error)
        assertNotEquals(View.VISIBLE, f.progress.visibility)
    }

    @Test
    fun aDialogWithoutPayloadShowsAnEmptyDescription() {
        val f = open(null)
        assertEquals("", f.requireView().findViewById<TextView>(ViewIds.description).text.toString())
    }
}
