package com.galvavo

import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.Profile
import com.facebook.appevents.AppEventsLogger
import app.core.ActivityTracker
import app.billing.IabHelper
import app.di.DaggerAppComponent
import app.di.AppComponent
import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication

import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.provider.Settings

import g.w.z

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import javax.inject.Inject

class GalvavoApp : DaggerApplication() {
    val activityTracker = ActivityTracker()

    @Inject
    lateinit var galvavoIABHelper: IabHelper
    lateinit var executor: ExecutorService

    companion object {
        lateinit var application: GalvavoApp

        lateinit var appComponent: AppComponent
            private set
    }

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        val builder = DaggerAppComponent.builder()
        builder.application(this)
        // Assigned before inject(this), which fills galvavoIABHelper; onCreate reads that field
        // later.
        appComponent = builder.build()
        appComponent.inject(this)
        return appComponent
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    fun hasFacebookProfile(): Boolean {
        return AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null
    }

    override fun onCreate() {
        // Set before super.onCreate() so anything the base class runs can already reach
        // GalvavoApp.application.
        application = this
        super.onCreate()
        // No library manifest is merged here, so the app starts WorkManager itself (once per process:
        // a host running several applications in one process, as Robolectric does, has it already).
        runCatching { WorkManager.initialize(this, Configuration.Builder().build()) }
        // Firebase likewise: on a device the manifest's FirebaseInitProvider starts it before this; a host
        // that runs no providers has it started here (a second call keeps the process's first app).
        FirebaseApp.initializeApp(this)

        // Registered early so activityTracker sees every activity started from here on; deep link
        // routing reads its flags of which screens exist.
        registerActivityLifecycleCallbacks(activityTracker)

        // Optional notification channels
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            notificationManager?.run {
                // Default notifications
                if (getNotificationChannel("com.galvavo.notifications.galvavo") == null) {
                    val channel =
                        NotificationChannel(
                            "com.galvavo.notifications.galvavo",
                            "Galvavo",
                            NotificationManager.IMPORTANCE_DEFAULT
                        )
                    channel.lightColor = Color.YELLOW
                    createNotificationChannel(channel)
                }

                // Playback
                if (getNotificationChannel("com.galvavo.notifications.playback") == null) {
                    val channel =
                        NotificationChannel(
                            "com.galvavo.notifications.playback",
                            "Playback",
                            NotificationManager.IMPORTANCE_DEFAULT
                        )
                    // Playback updates stay silent: no vibration and no sound.
                    channel.enableVibration(false)
                    channel.setSound(null, null)
                    createNotificationChannel(channel)
                }

                // Download
                if (getNotificationChannel("com.galvavo.notifications.download") == null) {
                    val channel =
                        NotificationChannel(
                            "com.galvavo.notifications.download",
                            "Download",
                            NotificationManager.IMPORTANCE_LOW
                        )
                    createNotificationChannel(channel)
                }

                // Remove old ones
                if (getNotificationChannel("galvavo_main") != null)
                    deleteNotificationChannel("galvavo_main")

                if (getNotificationChannel("galvavo_player") != null)
                    deleteNotificationChannel("galvavo_player")

            }
        }

        // Set up the stored preference key; failures are ignored
        runCatching {
            val prefs_NAME = "vpref"
            val KEY_NAME = "vkey"
            val KEY_NAME_ED = "vkeyed"
            val prefs_VERSION: Byte = 1
            val androidId = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
            // Settings.Secure.getString may return null here; any exception leaves the key unset
            // without stopping the steps below.
            val vkey = z.a(this, prefs_NAME, KEY_NAME, KEY_NAME_ED, prefs_VERSION.toInt(), androidId)
            a.d.a.b.a().a(prefs_VERSION.toInt(), prefs_NAME, KEY_NAME_ED, vkey)
        }

        // Requires galvavoIABHelper to be injected already; reading an unset lateinit throws.
        galvavoIABHelper.setup()
        FacebookSdk.sdkInitialize(applicationContext)
        AppEventsLogger.activateApp(this)

        executor = Executors.newSingleThreadExecutor() // Single calc that get executed one-by-one
    }
}
