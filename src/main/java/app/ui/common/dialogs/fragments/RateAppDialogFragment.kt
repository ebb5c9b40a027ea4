/*
 * Shows a two-button rating prompt. Both buttons record the answer through the rate-state use
 * case, and the rate button also opens the app's store page. The two use-case fields carry no
 * inject annotation; they must be set before a button is pressed, or the lateinit read throws.
 */
package app.ui.common.dialogs.fragments

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.domain.rate.CheckRateThresholdReachedUseCase
import app.domain.rate.UpdateRateStateUseCase
import app.lifecycle.ui.dialog.BaseDialogFragment
import com.galvavo.mdundoapp.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Asks for a store rating: rating stops the prompt, "later" postpones it (UpdateRateStateUseCase).
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
class RateAppDialogFragment : BaseDialogFragment() {
    lateinit var checkRateThresholdReachedUseCase: CheckRateThresholdReachedUseCase
    lateinit var updateRateStateUseCase: UpdateRateStateUseCase

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.rate_title)
            .setMessage(R.string.rate_message)
            .setPositiveButton(R.string.rate_now) { _, _ -> rate(true) }
            .setNegativeButton(R.string.rate_later) { _, _ -> rate(false) }
            .create()

    fun rate(rated: Boolean) {
        // Read into a local so the coroutine holds the use case rather than the fragment, and the
        // lateinit check runs before launching.
        val useCase = updateRateStateUseCase
        // the dialog closes with its button, so the write runs outside the dialog's scope
        GlobalScope.launch { useCase(rated) }
        if (rated) {
            val pkg = requireContext().packageName
            // Builds the store URI from this app's own package name.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
        }
    }

    fun show(fm: FragmentManager) = show(fm, TAG)

    companion object {
        const val TAG = "RateAppDialogFragment"
        fun newInstance() = RateAppDialogFragment()
    }
}
