package app.lifecycle.ui.dialog

import app.core.AnalyticsLogger
import dagger.android.support.DaggerAppCompatDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * An injected dialog with a main-thread coroutine scope that lives until the dialog is destroyed;
 * cancelling its job's children leaves it usable.
 */
abstract class BaseDialogFragment : DaggerAppCompatDialogFragment() {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The same scope, under the name the pay-bill dialog uses. */
    val uiScope get() = scope

    lateinit var analyticsLogger: AnalyticsLogger

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
