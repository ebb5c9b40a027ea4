/*
 * Shows a list of payment options. Item 0 opens the pay-bill dialog and any other index opens the
 * M-Pesa dialog. The lateinit API and use cases are copied onto the chosen dialog before it is
 * shown, so they must be set before an item is tapped.
 */
package app.ui.main.paybill.options

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.domain.activation.ModifyActivationUseCase
import app.domain.tola.GetTolaResultUseCase
import app.domain.tola.UpdateTolaResultUseCase
import app.lifecycle.ui.dialog.BaseDialogFragment
import app.premium.mpesa.MpesaDialogFragment
import app.remote.api.GalvavoApi
import com.galvavo.mdundoapp.R
import paybill.PayBillFragment

/**
 * The ways to pay for premium: a pay-bill PIN or an M-Pesa charge. The chosen dialog gets this
 * one's API and activation and payment-state use cases.
 */
class PaymentOptionsFragment : BaseDialogFragment() {
    lateinit var galvavoApi: GalvavoApi
    lateinit var modifyActivationUseCase: ModifyActivationUseCase
    lateinit var getPaymentStateUseCase: GetTolaResultUseCase
    lateinit var updatePaymentStateUseCase: UpdateTolaResultUseCase

    /**
     * AlertDialog dismisses itself after an item tap, so the chosen dialog is shown on
     * parentFragmentManager, which outlives this one.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.premium_get)
            .setItems(R.array.payment_options) { _, which -> if (which == 0) showPayBill() else showMpesa() }
            .create()

    fun showPayBill() {
        // The API and activation use case are assigned after newInstance and before show, so they
        // are in place when the dialog starts.
        PayBillFragment.newInstance(getString(R.string.paybill_message)).also {
            it.galvavoApi = galvavoApi
            it.modifyActivationUseCase = modifyActivationUseCase
        }.show(parentFragmentManager, "paybill")
    }

    fun showMpesa() {
        // The message and the fixed MPESA_AMOUNT are packed into one Payload given to newInstance.
        val payload = MpesaDialogFragment.Factory.Payload(getString(R.string.mpesa_message), MPESA_AMOUNT)
        MpesaDialogFragment.newInstance(payload).also {
            it.galvavoApi = galvavoApi
            it.modifyActivationUseCase = modifyActivationUseCase
            // The payment-state use cases are passed under the names the M-Pesa dialog uses for
            // them.
            it.getTolaResultUseCase = getPaymentStateUseCase
            it.updateTolaResultUseCase = updatePaymentStateUseCase
        }.show(parentFragmentManager, "mpesa")
    }

    companion object {
        const val TAG = "payment_options"
        /**
         * Amount placed in every M-Pesa payload.
         */
        const val MPESA_AMOUNT = 150.0
    }
}
