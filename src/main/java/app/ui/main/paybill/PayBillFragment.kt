/*
 * Shows a dialog fragment that takes a PIN, checks it against the remote API and reports the
 * outcome in an alert. newInstance stores the HTML description under "param1", and onCreate reads
 * it back. onCreate also pulls the API and the activation use case from viewModelFactory, so that
 * factory must be set before onCreate; otherwise submit hits uninitialized properties. The
 * button's PinClickListener reads the PIN field and calls submit. submit validates the PIN on the
 * IO dispatcher, turns premium on when the response's rv is 1, and hands the response text to
 * showMessage. showMessage dismisses any earlier alert before showing a new one, and its OK button
 * closes the fragment only after a response arrived.
 */
package paybill

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.billing.IabHelper
import app.core.PremiumState
import app.core.ViewIds
import app.domain.activation.ModifyActivationUseCase
import app.lifecycle.ui.dialog.BaseDialogFragment
import app.remote.api.GalvavoApi
import app.ui.main.MainViewModel
import app.ui.main.paybill.viewmodel.PayBillViewModelFactory
import app.util.click.ClickGuard
import com.galvavo.mdundoapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PayBillFragment : BaseDialogFragment() {
    /**
     * Taken from viewModelFactory in onCreate when that factory is set; submit relies on both this
     * and galvavoApi.
     */
    lateinit var modifyActivationUseCase: ModifyActivationUseCase

    lateinit var galvavoApi: GalvavoApi

    lateinit var mainViewModelFactory: MainViewModel.ViewModelFactory
    lateinit var iabHelper: IabHelper
    lateinit var premiumState: PremiumState
    lateinit var viewModelFactory: PayBillViewModelFactory

    /**
     * HTML text read from the "param1" argument and rendered into paybill_description.
     */
    private var message: String? = null
    /**
     * The alert currently on screen, if any, so showMessage can dismiss it before creating the
     * next one.
     */
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the injector hands the API and the activation use case in through the factory
        if (::viewModelFactory.isInitialized) {
            galvavoApi = viewModelFactory.galvavoApi
            modifyActivationUseCase = viewModelFactory.modifyActivationUseCase
        }
        // Only a fragment built by newInstance carries arguments; without them message stays null.
        if (arguments != null) {
            message = requireArguments().getString("param1")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fdf__paybill, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(ViewIds.paybill_description).text = Html.fromHtml(message)
        val b = view.findViewById<TextView>(ViewIds.btn)
        // The listener holds the fragment and reads the PIN only at click time, then forwards it
        // to submit.
        b.setOnClickListener(PinClickListener(null, this))
    }

    fun submit(pin: String?) {
        // A null or empty PIN marks the field with an error and makes no network call.
        if (pin.isNullOrEmpty()) {
            val t = requireView().findViewById<EditText>(ViewIds.paybill_pin)
            t.error = "Invalid PIN"
            return
        }
        // validatePin runs on Dispatchers.IO, and the result is folded back on uiScope; the first
        // lambda receives the response and the second handles a failure.
        uiScope.launch {
            withContext(Dispatchers.IO) { galvavoApi.validatePin(pin) }.fold({
                // An rv of 1 counts as a valid PIN. Activation is launched in its own coroutine,
                // so the message below shows without waiting for it. Any other rv still shows rt,
                // with reload set to true.
                if (it.rv == 1) {
                    uiScope.launch {
                        modifyActivationUseCase(ModifyActivationUseCase.Params(premium = true))
                    }
                }
                showMessage(this@PayBillFragment, it.rt, true)
            }, {
                // A failure passes reload false, so OK leaves the PIN screen open for another try.
                showMessage(this@PayBillFragment, "Unable to validate PIN", false)
            })
        }
    }

    internal class PinClickListener(private val clickDelay: Long?, private val fragment: PayBillFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            // Returns early when ClickGuard reports this tap as blocked, so submit is not called.
            if (ClickGuard.isBlocked(clickDelay)) return
            val pinEditText = fragment.requireView().findViewById<EditText>(ViewIds.paybill_pin)
            val pin = pinEditText.text.toString()
            fragment.submit(pin)
        }
    }

    companion object {
        /**
         * Puts param1 under the "param1" key that onCreate reads.
         */
        fun newInstance(param1: String?): PayBillFragment {
            val f = PayBillFragment()
            val args = Bundle()
            args.putString("param1", param1)
            f.arguments = args
            return f
        }

        private fun showMessage(fragment: PayBillFragment, message: String?, reload: Boolean) {
            // Returns silently once the fragment has no context, because the builder needs one.
            fragment.context ?: return
            if (fragment.dialog != null) fragment.dialog!!.dismiss()
            val builder = AlertDialog.Builder(fragment.requireContext())
            builder.setMessage(message ?: "")
            // reload decides whether OK also dismisses this fragment (see ReloadListener).
            builder.setNeutralButton("OK", ReloadListener(fragment, message, reload))
            fragment.dialog = builder.create()
            fragment.dialog!!.show()
        }
    }
}
