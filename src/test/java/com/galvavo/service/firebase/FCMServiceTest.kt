/*
 * Robolectric tests for how FCMService turns a data-only push into a notification. Each push is
 * built as a RemoteMessage holding just a data map and handed straight to onMessageReceived of a
 * service that Robolectric set up. The results are then read back from the shadow of the
 * NotificationManager. A push with text, title and action posts a notification whose content
 * intent opens DeepLinkDispatchActivity with the action as its data.
 */
package com.galvavo.service.firebase

import android.app.NotificationManager
import android.net.Uri
import com.galvavo.deeplinking.DeepLinkDispatchActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FCMServiceTest {
    private val service = Robolectric.setupService(FCMService::class.java)
    private val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))

    /**
     * The pairs become the message's data map, and the sender id is fixed for every push.
     */
    private fun push(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf(*data)).build())

    @Test
    fun completePushShowsNotificationOpeningItsLink() {
        push("text" to "New songs", "title" to "Morning Mix", "action" to "galvavo://playlist/p1")

        val notification = notifications.getNotification(2332399)
        assertEquals("com.galvavo.notifications.galvavo", notification.channelId)
        assertEquals("Morning Mix", shadowOf(notification).contentTitle)
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(DeepLinkDispatchActivity::class.java.name, intent.component!!.className)
        assertEquals(Uri.parse("galvavo://playlist/p1"), intent.data)
    }

    @Test
    fun pushMissingTitleShowsNothing() {
        push("text" to "New songs", "action" to "galvavo://playlist/p1")
        push("text" to "New songs", "title" to "", "action" to "galvavo://playlist/p1")
        // Both pushes are checked together: a count of zero shows that neither the missing title
        // nor the empty one posted anything.
        assertEquals(0, notifications.size())
    }
}
