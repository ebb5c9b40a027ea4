package app.ui.main.paybill.activation

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.domain.activation.ModifyActivationUseCase
import app.lifecycle.ui.dialog.BaseDialogFragment
import app.remote.api.GalvavoApi
import com.galvavo.mdundoapp.R
import kotlinx.coroutines.launch

/**
 * Activates premium with a pay-bill PIN: the server's reply is shown, and premium turns on only
 * when the server accepts the PIN (rv 1). An empty PIN is refused without a request.
 */
open class ActivationDialogFragment : BaseDialogFragment() {
    lateinit var galvavoApi: GalvavoApi
    lateinit var modifyActivationUseCase: ModifyActivationUseCase

    open val messageRes: Int get() = R.string.activation_message

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val pin = EditText(requireContext()).apply { id = R.id.activation__pin_et }
        return AlertDialog.Builder(requireContext())
            .setMessage(messageRes)
            .setView(pin)
            .setPositiveButton(R.string.activation_activate, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create().apply {
                // set on show, so a refused PIN keeps the dialog open
                setOnShowListener { getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { activate(pin) } }
            }
    }

    fun activate(pin: EditText) {
        val code = pin.text.toString()
        if (code.isEmpty()) {
            pin.error = getString(R.string.activation_invalid_pin)
            return
        }
        uiScope.launch {
            val result = galvavoApi.validatePin(code).getOrNull()
            if (result == null) {
                reply(getString(R.string.activation_failed))
                return@launch
            }
            if (result.rv == 1) modifyActivationUseCase(ModifyActivationUseCase.Params(premium = true))
            reply(result.rt)
            if (result.rv == 1) dismiss()
        }
    }

    private fun reply(text: String?) = Toast.makeText(requireContext(), text ?: "", Toast.LENGTH_LONG).show()
}
