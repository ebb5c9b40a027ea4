/*
 * Collects a phone number, sends a charge request for the amount given in the arguments, then
 * polls the payment state until it is paid or failed. On success handlePay passes the returned
 * TolaResult to checkPayment. checkPayment then activates premium, clears the stored result, or
 * waits two seconds in delayedDismiss and checks again. onResume restarts this loop from the
 * stored TolaResult, and onPause cancels the children of scope's Job, so polling runs only while
 * the dialog is resumed.
 */
package app.premium.mpesa

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import app.art.loader.RandomStringGen
import app.lifecycle.ui.dialog.BaseDialogFragment
import app.core.ViewIds
import app.domain.activation.ModifyActivationUseCase
import app.domain.country.UpdateCountryUseCase
import app.domain.invoke
import app.domain.tola.GetTolaResultUseCase
import app.domain.tola.UpdateTolaResultUseCase
import app.model.TolaResult
import app.remote.api.ApiService
import app.remote.request.TolaChargeRequest
import com.galvavo.mdundoapp.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.Random

class MpesaDialogFragment: BaseDialogFragment() {
    lateinit var galvavoApi: ApiService
    lateinit var modifyActivationUseCase: ModifyActivationUseCase
    lateinit var getTolaResultUseCase: GetTolaResultUseCase
    lateinit var updateTolaResultUseCase: UpdateTolaResultUseCase
    lateinit var updateCountryUseCase: UpdateCountryUseCase

    /**
     * HTML for the description view, read from "param1" in onCreate.
     */
    private var text: String? = null
    /**
     * Charge amount from "param2"; 0.0 when the arguments lack it.
     */
    private var amount: Double = 0.0
    /**
     * Alert shown last; showMessage dismisses it before building a new one, so only one is open at
     * a time.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Loading hides the form group (INVISIBLE) and shows the progress bar, and false does the
     * reverse; requireView throws if the view is gone.
     */
    fun setLoading(isLoading: Boolean) {
        val group = requireView().findViewById<Group>(ViewIds.group)
        group.visibility = View.GONE
        group.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        val pb = requireView().findViewById<ProgressBar>(ViewIds.progressBar)
        pb.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
    }

    fun handlePay(phone: String?) {
        // A null or empty phone only marks the field with an error; nothing is sent.
        if (phone.isNullOrEmpty()) {
            val view = requireView().findViewById<EditText>(ViewIds.phone)
            view.error = "Invalid phone number"
            return
        }
        setLoading(true)
        scope.launch {
            // Shadows the field with a two-decimal string, e.g. 50.0 becomes "50.00"; Locale.US
            // keeps a dot as separator.
            val amount = String.format(Locale.US, "%1\$.2f", amount)
            val generator = RandomStringGen(6, Random())
            // Fills every slot of the generator's buffer with a randomly chosen symbol to form the
            // request's unique id.
            for (i in generator.buffer.indices) {
                generator.buffer[i] = generator.symbols[generator.random.nextInt(generator.symbols.size)]
            }
            val uniqueId = String(generator.buffer)
            val normalizedPhone = normalizePhone(phone)
            val btnId = "YOUR_TOLA_TARGET_ID"
            val request = TolaChargeRequest(
                amount,
                "unit",
                "KENYA.SAFARICOM",
                "KES",
                uniqueId,
                normalizedPhone,
                "charge",
                btnId
            )
            // On success, polling starts; on failure, loading stops and an error is shown whose OK
            // closes the whole dialog.
            galvavoApi
                .tolaChargeRequest(request)
                .fold(
                    { tolaResult -> scope.launch { checkPayment(tolaResult) } },
                    {
                        setLoading(false)
                        showMessage("Error occurred, please try again", true)
                    }
                )
        }
    }

    // Looks up the payment state and either settles it or checks again later
    internal fun checkPayment(tolaResult: TolaResult) {
        // Each call does one lookup; the pending branch leads back here, so polling continues
        // until paid, failed, a lookup error, or cancellation.
        scope.launch {
            galvavoApi
                .checkTolaPayment(tolaResult)
                .fold(
                    { status ->
                        when {
                            // activatePayment clears the stored result, sets premium and shows the
                            // status message.
                            status.isPaid -> scope.launch { activatePayment(status) }
                            // refreshResult clears the stored result and shows the message without
                            // activation.
                            status.isFailed -> scope.launch { refreshResult(status) }
                            else -> scope.launch { delayedDismiss(tolaResult) }
                        }
                    },
                    { setLoading(false) }
                )
        }
    }

    /**
     * Normalizes phone number
     * @param phone Phone to normalize
     * A leading 0 on numbers shorter than 11 characters is replaced by 254,
     * a leading + on 13-character numbers is removed.
     */
    fun normalizePhone(phone: String?): String {
        if (phone.isNullOrEmpty()) return ""
        // E.g. "0712345678" (10 chars) becomes "254712345678", and "+254712345678" (13 chars)
        // becomes "254712345678"; any other shape is returned unchanged.
        return when {
            phone.length < 11 && phone.startsWith("0") -> phone.replace("^0".toRegex(), "254")
            phone.length == 13 && phone.startsWith("+") -> phone.replace("^\\+".toRegex(), "")
            else -> phone
        }
    }

    internal fun showMessage(message: String?, dismissable: Boolean) {
        // Nothing is shown when the fragment has no context; a null message is shown as empty
        // text.
        context?.let {
            alertDialog?.dismiss()
            alertDialog = AlertDialog.Builder(it).run {
                setMessage(message ?: "")
                // With dismissable set, OK closes the dialog fragment too, not just the alert.
                setPositiveButton("OK") { _, _ -> if (dismissable) dismiss() }
                create()
            }
            alertDialog?.show()
        }
    }

    override fun onPause() {
        // Only children are cancelled, so scope's Job stays active and onResume can launch into it
        // again.
        scope.coroutineContext[Job]?.children?.forEach {
            it.cancel()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes polling for a payment stored earlier; without one, loading is cleared.
        scope.launch {
            val result = getTolaResultUseCase()
            val tolaResult = result.getOrNull()
            setLoading(true)
            if (tolaResult != null) {
                checkPayment(tolaResult)
            } else {
                scope.launch { setLoading(false) }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Set default sizes
        val w = dialog!!.window!!.attributes.width
        val h = resources.getDimensionPixelSize(R.dimen.mpesa_dialog_h)
        // Keeps the window's current width and sets the height from the dimension resource; throws
        // if there is no dialog or window.
        dialog!!.window!!.setLayout(w, h)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text = arguments?.getString("param1")
        amount = arguments?.getDouble("param2") ?: 0.0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fdf__mpesa, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Renders the HTML description; null text gives an empty view.
        requireView().findViewById<TextView>(ViewIds.description).text =
            Html.fromHtml(text ?: "")
        // The phone is read at click time; this listener and the cancel listener share one
        // throttle, so either is ignored within 300 ms of the other.
        requireView().findViewById<Button>(ViewIds.getPremiumBtn).setOnClickListener(
            DebouncedClickListener {
                val phoneView = requireView().findViewById<EditText>(ViewIds.phone)
                handlePay(phoneView.text.toString())
            })
        requireView().findViewById<TextView>(ViewIds.cancelBtn).setOnClickListener(
            DebouncedClickListener {
                dismiss()
            })
    }

    companion object Factory {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param payload dialog and payment payload
         * @return A new instance of fragment MpesaDialogFragment.
         */
        fun newInstance(payload: Payload?): MpesaDialogFragment {
            val fragment = MpesaDialogFragment()
            // Keys must match those read in onCreate; a null payload gives null text and amount
            // 0.0.
            val args = Bundle()
            args.putString("param1", payload?.text)
            args.putDouble("param2", payload?.amount ?: 0.0)
            fragment.arguments = args
            return fragment
        }

        data class Payload(
            val text: String?,
            val amount: Double
        )
    }
}
