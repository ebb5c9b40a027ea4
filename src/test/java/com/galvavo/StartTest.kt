package com.galvavo

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.remote.api.GalvavoApi
import backend.Backend
import com.galvavo.service.playback.PlaybackService
import com.galvavo.ui.main.MainActivity
import com.galvavo.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The program's start as a person sees it (the README's start command runs this): the application is built and
 * injected, the launcher runs its start-up steps against the backend stand-in and opens the main screen on its
 * home tab, and the texts the screen shows are printed.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val backend = Backend().also { System.setProperty(GalvavoApi.BASE_URL_PROPERTY, it.baseUrl) }

    private val started = mutableListOf<() -> Unit>()

    @After
    fun tearDown() {
        // The player's state is the process's: nothing of this start is left to act on later tests.
        started.reversed().forEach { it() }
        backend.close()
        System.clearProperty(GalvavoApi.BASE_URL_PROPERTY)
    }

    @Test
    fun splashOpensTheMainScreenOnItsHomeTab() {
        val app = RuntimeEnvironment.getApplication() as GalvavoApp
        assertNotNull(app.galvavoIABHelper.billingHelper)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = until { shadowOf(splash).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component?.className)

        // The host binds services itself: the main screen's bind reaches the player service built here.
        val playerController = Robolectric.buildService(PlaybackService::class.java).create()
        val player = playerController.get()
        started += { playerController.destroy() }
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java), player.onBind(Intent().putExtra("startCommand", PlaybackService.StartCommand.BIND)))
        val mainController = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        val main = mainController.get()
        started += { mainController.pause().stop().destroy() }
        until { texts(main).takeIf { it.containsAll(listOf("Morning Mix", "Road Trip")) } }
        println("The main screen shows: " + texts(main).joinToString(" | "))
    }

    /** Runs the main looper (the API answers through it) until [value] gives something. */
    private fun <T : Any> until(value: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    private fun texts(activity: Activity): List<String> = mutableListOf<String>().also { collect(activity.window.decorView, it) }

    private fun collect(view: View, into: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it), into) }
    }
}
