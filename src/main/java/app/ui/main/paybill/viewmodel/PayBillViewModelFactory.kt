package app.ui.main.paybill.viewmodel

import android.app.Application
import app.domain.activation.ModifyActivationUseCase
import app.domain.tola.GetTolaResultUseCase
import app.domain.tola.UpdateTolaResultUseCase
import app.remote.api.GalvavoApi

/**
 * What the injector hands the pay-bill dialog: the API its PIN goes to and the activation use case
 * that turns premium on.
 */
class PayBillViewModelFactory(
    val application: Application,
    val galvavoApi: GalvavoApi,
    val modifyActivationUseCase: ModifyActivationUseCase,
    val getTolaResultUseCase: GetTolaResultUseCase,
    val updateTolaResultUseCase: UpdateTolaResultUseCase
)
