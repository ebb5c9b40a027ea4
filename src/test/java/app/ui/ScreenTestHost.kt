/*
 * Provides a lighter harness for dialogs and fragments whose fields the tests set themselves.
 * Building the host starts a Backend and sets the API base URL property. It also adds the Play
 * services version to the app's metadata, and creates the API, analytics and a set-up activity.
 * show and add attach a screen and idle the looper once, runUntil drives it until a condition
 * holds, and close stops the backend and clears the property.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.billing.IabHelper
import app.core.AnalyticsLogger
import app.core.BannerAdManager
import app.core.PremiumState
import app.data.prefs.GeneralSharedPrefs
import app.remote.api.GalvavoApi
import backend.Backend
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.HasAndroidInjector
import javax.inject.Provider
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test application whose injector sets nothing: the tests set each screen's fields by hand. */
class ScreenTestApp : Application(), HasAndroidInjector {
    override fun androidInjector() = AndroidInjector<Any> { }
}

/** The backend stand-in, the API pointed at it, and a plain activity to host screens in. */
class ScreenTestHost : AutoCloseable {
    val backend = Backend()
    val app: Application = RuntimeEnvironment.getApplication()
    val prefs = GeneralSharedPrefs(app)
    val api: GalvavoApi
    val analytics: AnalyticsLogger
    val activity: AppCompatActivity

    init {
        // Set before the API below is built.
        System.setProperty(GalvavoApi.BASE_URL_PROPERTY, backend.baseUrl)
        // Gives the app the version metadata a merged manifest would carry, as GalvavoApiTest also
        // does.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putInt("com.google.android.gms.version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) }
        val iab = IabHelper(app)
        api = GalvavoApi(app, prefs, iab, BannerAdManager(app, PremiumState(prefs, iab)))
        // Analytics gets its own PremiumState over the same prefs and billing helper.
        analytics = AnalyticsLogger(FirebaseAnalytics.getInstance(app), PremiumState(prefs, iab))
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /**
     * Idling once after show runs the pending transaction, so the dialog's view exists when the
     * caller reads it.
     */
    fun show(dialog: DialogFragment) = dialog.also { it.show(activity.supportFragmentManager, "dialog"); idle() }

    fun add(fragment: Fragment) = fragment.also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow(); idle()
    }

    /** An injector for child screens: instances of the listed classes get their fields from [set], as the app's component sets them. */
    fun injector(vararg types: Class<*>, set: (Any) -> Unit): DispatchingAndroidInjector<Any> {
        val factory = AndroidInjector.Factory<Any> { AndroidInjector<Any> { set(it) } }
        // Every listed class maps to the same factory; unlisted classes have none.
        return DispatchingAndroidInjector_Factory.newInstance(types.associate { it to Provider<AndroidInjector.Factory<*>> { factory } }, emptyMap())
    }

    /**
     * Both read prefs with runBlocking; premium is null when no activation is stored.
     */
    fun premium() = kotlinx.coroutines.runBlocking { prefs.getActivation()?.premium }
    fun rateThreshold() = kotlinx.coroutines.runBlocking { prefs.getRateDialogAirtimeThreshold() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (Ion starts its requests there) until [done] holds. */
    fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Stops after ten seconds; the assertion then reports "timed out" if done still fails.
        while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(5) }
        assertTrue("timed out", done())
    }

    override fun close() {
        backend.close()
        System.clearProperty(GalvavoApi.BASE_URL_PROPERTY)
    }
}
