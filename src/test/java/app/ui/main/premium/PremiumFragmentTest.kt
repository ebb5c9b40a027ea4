/*
 * Opens the premium tab and walks its payment flow. choose adds the tab, taps its button, picks an
 * option in the PaymentOptionsFragment dialog and returns the child fragment that option opened.
 * The injector fills the three child types by class with the host API and use cases on host.prefs.
 * Option 0 must lead to a PayBillFragment whose unpaid reply comes as a new dialog. Option 1 must
 * lead to an MpesaDialogFragment that loads, then shows progress while paying. Premium must stay
 * not true in both cases.
 */
package app.ui.main.premium

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.core.ViewIds
import app.domain.activation.ModifyActivationUseCase
import app.domain.tola.GetTolaResultUseCase
import app.domain.tola.UpdateTolaResultUseCase
import app.premium.mpesa.MpesaDialogFragment
import app.ui.ScreenTestHost
import app.ui.ScreenTestApp
import app.ui.main.paybill.options.PaymentOptionsFragment
import app.ui.main.paybill.viewmodel.PayBillViewModelFactory
import com.galvavo.mdundoapp.R
import dagger.android.support.DaggerFragment_MembersInjector
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import paybill.PayBillFragment

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreenTestApp::class)
class PremiumFragmentTest {
    private val host = ScreenTestHost()

    @After
    fun tearDown() = host.close()

    /** The premium tab, its button pressed and the option [which] chosen; the dialog the option opens. */
    private fun choose(which: Int): Any {
        val f = PremiumFragment.newInstance().createFragment() as PremiumFragment
        f.analyticsLogger = host.analytics
        // The host injector is built from the three listed classes. The when block sets each
        // child's fields by type as it is injected.
        DaggerFragment_MembersInjector.injectAndroidInjector(f, host.injector(
            PaymentOptionsFragment::class.java, PayBillFragment::class.java, MpesaDialogFragment::class.java) {
            when (it) {
                is PaymentOptionsFragment -> {
                    it.analyticsLogger = host.analytics
                    it.galvavoApi = host.api
                    it.modifyActivationUseCase = ModifyActivationUseCase(host.prefs)
                    it.getPaymentStateUseCase = GetTolaResultUseCase(host.prefs)
                    it.updatePaymentStateUseCase = UpdateTolaResultUseCase(host.prefs)
                }
                is PayBillFragment -> it.viewModelFactory = PayBillViewModelFactory(host.app, host.api,
                    ModifyActivationUseCase(host.prefs), GetTolaResultUseCase(host.prefs), UpdateTolaResultUseCase(host.prefs))
                is MpesaDialogFragment -> it.galvavoApi = host.api
            }
        })
        host.add(f)
        f.requireView().findViewById<TextView>(R.id.premium__get_btn).performClick()
        // The tap opens the options fragment as a child under PaymentOptionsFragment.TAG; idle
        // commits it before the lookup.
        host.idle()
        val options = f.childFragmentManager.findFragmentByTag(PaymentOptionsFragment.TAG) as PaymentOptionsFragment
        (options.dialog as AlertDialog).listView.performItemClick(null, which, which.toLong())
        // idle lets the chosen option commit its fragment before the last child fragment is read.
        host.idle()
        return f.childFragmentManager.fragments.last()
    }

    @Test
    fun aPayBillPinFromThePremiumTabGetsTheUnpaidReplyWithPremiumOff() {
        val payBill = choose(0) as PayBillFragment
        // The current dialog is recorded so that the reply can be recognised as a new dialog by
        // identity.
        val before = ShadowDialog.getLatestDialog()
        payBill.requireView().findViewById<EditText>(ViewIds.paybill_pin).setText("4321")
        payBill.requireView().findViewById<TextView>(ViewIds.btn).performClick()
        // !== compares identity, so any newly shown dialog ends the wait, even one equal to the
        // old one.
        host.runUntil { ShadowDialog.getLatestDialog() !== before }
        assertEquals("No payment found for this PIN",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertNotEquals(true, host.premium())
    }

    @Test
    fun theMpesaOptionOpensTheChargeDialogOnThePaymentState() {
        val mpesa = choose(1) as MpesaDialogFragment
        // on resume it reads the stored payment through the options' use case, then stops loading
        host.runUntil { mpesa.requireView().findViewById<View>(ViewIds.progressBar).visibility == View.INVISIBLE }
        assertEquals(host.app.getString(R.string.mpesa_message),
            mpesa.requireView().findViewById<TextView>(ViewIds.description).text.toString())
        // Paying with a phone number must show progress again; the test only checks that premium
        // is still not turned on.
        mpesa.handlePay("0712345678")
        host.runUntil { mpesa.requireView().findViewById<View>(ViewIds.progressBar).visibility == View.VISIBLE }
        assertNotEquals(true, host.premium())
    }
}
