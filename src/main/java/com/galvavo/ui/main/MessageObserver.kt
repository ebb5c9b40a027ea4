/*
 * Routes text emitted by view model LiveData streams to MainActivity. A TOAST observer shows a
 * short toast, and an ERROR observer replaces the activity's tracked error dialog through
 * showErrorDialog. One observer instance is built per stream with create.
 */
package com.galvavo.ui.main

import android.widget.Toast
import androidx.lifecycle.Observer

enum class MessageToast { TOAST, ERROR }

class MessageObserver private constructor(private val type: MessageToast, private val receiver: MainActivity) :
    Observer<CharSequence?> {
    companion object {
        fun create(type: MessageToast, receiver: MainActivity) = MessageObserver(type, receiver)
    }

    override fun onChanged(message: CharSequence?) {
        when (type) {
            MessageToast.TOAST -> {
                Toast.makeText(receiver, message, Toast.LENGTH_SHORT).show()
            }
            MessageToast.ERROR -> {
                MainActivity.showErrorDialog(receiver, message)
            }
        }
    }
}
