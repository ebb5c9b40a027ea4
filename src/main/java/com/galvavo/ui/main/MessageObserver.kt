package com.galvavo.ui.main

import android.widget.Toast
import androidx.lifecycle.Observer

enum class MessageToast { TOAST, ERROR }

/**
 * receiver is typed Any, but both branches cast it to MainActivity, so anything else throws
 * ClassCastException.
 */
class MessageObserver private constructor(private val type: MessageToast, private val receiver: Any) :
    Observer<CharSequence?> {
    companion object {
        fun create(type: MessageToast, receiver: Any) = MessageObserver(type, receiver)
    }

    override fun onChanged(message: CharSequence?) {
        when (type) {
            MessageToast.TOAST -> {
                Toast.makeText(receiver as MainActivity, message, Toast.LENGTH_SHORT).show()
            }
            MessageToast.ERROR -> {
                MainActivity.showErrorDialog(receiver as MainActivity, message)
            }
        }
    }
}
