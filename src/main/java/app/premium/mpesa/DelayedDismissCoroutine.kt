package app.premium.mpesa

import app.model.TolaResult
import kotlinx.coroutines.delay

// Waits two seconds and checks the payment again
internal suspend fun MpesaDialogFragment.delayedDismiss(tolaResult: TolaResult) {
    // Runs in a child of the scope, so onPause cancels this wait and ends the polling loop.
    delay(2000L)
    checkPayment(tolaResult)
}
