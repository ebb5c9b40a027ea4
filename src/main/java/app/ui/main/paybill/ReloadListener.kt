/*
 * Handles the alert's OK button: when reload is true it dismisses the fragment; otherwise only the
 * alert itself closes.
 */
package paybill

import android.content.DialogInterface

internal class ReloadListener(private val fragment: PayBillFragment, message: String?, private val reload: Boolean) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        if (reload) {
            fragment.dismiss()
        }
    }
}
