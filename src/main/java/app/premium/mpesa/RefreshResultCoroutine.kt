package app.premium.mpesa

import app.domain.invoke
import app.model.PaymentStatus

// Clears the stored payment and reports the status
internal suspend fun MpesaDialogFragment.refreshResult(status: PaymentStatus) {
    // Clears the stored payment so that onResume stops checking it.
    updateTolaResultUseCase(null)
    showMessage(status.message, true)
}
