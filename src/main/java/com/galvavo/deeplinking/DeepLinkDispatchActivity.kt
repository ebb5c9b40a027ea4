/*
 * Sits between a link or an opened notification and the real screen. onCreate reports a
 * notification click to the server and to analytics, then reads a DeepLink from the intent's URI
 * or its serialized extra. It picks a target from the link type and from the ActivityTracker flags
 * showing which screens are alive, stores that target and finishes. onDestroy then starts the
 * stored target, so it relies on onCreate having set pendingIntent.
 */
package com.galvavo.deeplinking

import app.core.AnalyticsLogger
import app.model.Notification
import app.remote.api.GalvavoApi
import app.deeplink.DeepLink
import app.deeplink.HomeDeepLink
import app.deeplink.SearchDeepLink
import app.deeplink.SettingsDeepLink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.galvavo.GalvavoApp
import com.galvavo.ui.main.MainActivity
import com.galvavo.ui.playback.PlaybackActivity
import com.galvavo.ui.splash.SplashActivity

import dagger.android.DaggerActivity
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Routes deep links and opened notifications to the matching screen
class DeepLinkDispatchActivity : DaggerActivity() {
    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    @Inject
    lateinit var galvavoApi: GalvavoApi

    /**
     * Carries the chosen target from onCreate to onDestroy.
     */
    private lateinit var pendingIntent : Intent

    companion object {
        /**
         * Shortcut for a link with no URI and no notification.
         */
        fun createIntent(context: Context, deepLink: DeepLink?): Intent {
            return createIntent(context, null, null, deepLink)
        }

        /**
         * Every argument after the context is optional, and a null one adds nothing to the intent;
         * the extra keys must match the ones onCreate reads back.
         */
        fun createIntent(context: Context?, uri: Uri?, notification: Notification?, deepLink: DeepLink?): Intent {
            val intent = Intent(context, DeepLinkDispatchActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            uri?.let {
                intent.data = uri
            }
            notification?.let {

                intent.putExtra("notify", notification)
            }
            deepLink?.let {
                intent.putExtra("deepLink", deepLink)
            }

            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val notification = intent.getSerializableExtra("notify") as Notification?
        if (notification != null) {
            runCatching {
                // The click report runs on GlobalScope, so it is not tied to this activity, which
                // finishes at once.
                GlobalScope.launch {
                    galvavoApi.notifyClick(notification.id)
                }

                analyticsLogger.logPushNoteOpen(notification)
            }
        }

        var deepLink: DeepLink? = null

        // DeepLink routing
        if (intent.data != null) {
            // A URI takes precedence over the extra; with neither, deepLink stays null and routing
            // falls to the main or splash branch.
            try { // Handle deep link
                deepLink = DeepLink.parseUri(intent.data)
            } catch (e: Throwable) {} // An unreadable link leaves deepLink null
        } else if (intent.hasExtra("deepLink")) {
            try {
                // An extra of another type fails the cast and is swallowed, leaving deepLink null.
                deepLink = intent.getSerializableExtra("deepLink") as DeepLink
            } catch (e: Throwable) {}
        }

        val targetIntent: Intent
        // A home link always restarts from the splash screen as a launcher start, whatever screens
        // are alive.
        if (deepLink is HomeDeepLink) {
            targetIntent = Intent(this, SplashActivity::class.java)
            targetIntent.action = Intent.ACTION_MAIN
            targetIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else if (deepLink is SearchDeepLink && GalvavoApp.application.activityTracker.playbackActivityAlive) {
            targetIntent = PlaybackActivity.createIntent(this, deepLink)
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        } else if (deepLink is SettingsDeepLink && GalvavoApp.application.activityTracker.playbackActivityAlive) {
            targetIntent = PlaybackActivity.createIntent(this, deepLink)
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        } else if (GalvavoApp.application.activityTracker.mainActivityAlive) {
            targetIntent = MainActivity.createIntent(this, deepLink)
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        } else {
            // Nothing suitable is running, so the app cold-starts through splash, carrying the
            // link, which may be null.
            targetIntent = SplashActivity.createIntent(this, deepLink)
            targetIntent.action = Intent.ACTION_MAIN
            targetIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        pendingIntent = targetIntent

        finish()

    }

    override fun onDestroy() {
        // The target screen is started once this activity goes away
        startActivity(pendingIntent)
        super.onDestroy()
    }

}
