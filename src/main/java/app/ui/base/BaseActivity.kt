package app.ui.base

import app.core.AnalyticsLogger
import app.deeplink.DeepLink
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

/**
 * Base of the app's activities: AppCompat with dagger-android injection and analytics.
 */
abstract class BaseActivity : DaggerAppCompatActivity() {
    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    /**
     * The link the current intent carries under "deepLink" (see MainActivity.createIntent), or null.
     */
    fun getDeepLink(): DeepLink? = intent?.getSerializableExtra("deepLink") as DeepLink?
}
