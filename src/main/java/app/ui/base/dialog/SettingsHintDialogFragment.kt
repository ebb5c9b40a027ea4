/*
 * Shows a one-button alert, built from a string resource, under a fixed fragment tag.
 */
package app.ui.base.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.galvavo.mdundoapp.R

/**
 * The main activity's second app dialog: a message with an OK button.
 */
class SettingsHintDialogFragment : AppCompatDialogFragment() {

    /**
     * A null listener leaves the OK button with the AlertDialog default of just closing the
     * dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.dialog_second_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    fun show(fm: FragmentManager) = show(fm, TAG)

    companion object {
        // Tag used by show; lookups with findFragmentByTag must pass this same string.
        const val TAG = "SecondDialogFragment"
        fun newInstance() = SettingsHintDialogFragment()
    }
}
