package app.premium.mpesa

import app.domain.activation.ModifyActivationUseCase
import app.domain.invoke
import app.model.PaymentStatus

// Clears the stored payment, updates the activation and reports the status
internal suspend fun MpesaDialogFragment.activatePayment(status: PaymentStatus) {
    // Clears the stored payment before activating, so a later resume does not check it again.
    updateTolaResultUseCase(null)
    modifyActivationUseCase(ModifyActivationUseCase.Params(premium = true))
    showMessage(status.message, true)
}
