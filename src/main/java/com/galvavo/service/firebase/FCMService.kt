/*
 * Turns incoming Firebase data messages into a system notification that opens a deep link when
 * tapped. onMessageReceived reads the text, title and action entries from the message's data map,
 * parses action as a Uri and hands all three to showNotification. showNotification wraps the link
 * in an intent for DeepLinkDispatchActivity, builds the notification on a fixed channel and posts
 * it under a fixed id.
 */
package com.galvavo.service.firebase

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.galvavo.deeplinking.DeepLinkDispatchActivity
import com.galvavo.mdundoapp.R

class FCMService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        if (!data.isEmpty()) {
            val text = data["text"]
            val title = data["title"]
            val action = data["action"]

            // If any of the three keys is missing or empty, the message shows nothing, and there
            // is no fallback title or text.
            if (text.isNullOrEmpty() || title.isNullOrEmpty() || action.isNullOrEmpty()) return
            // Failures while building the notification are ignored
            runCatching {
                val link = Uri.parse(action)
                showNotification(text, title, link)
            }
        }
    }

    fun showNotification(text: String?, title: String?, action: Uri) {
        val requestID = 13123123
        // FLAG_ONE_SHOT lets the pending intent fire only once, and FLAG_IMMUTABLE keeps the
        // receiver from changing the wrapped intent.
        val DEFAULT_FLAGS = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        val intent = DeepLinkDispatchActivity.createIntent(this, action, null, null)

        val pendingIntent = PendingIntent.getActivity(
            this, requestID, intent, DEFAULT_FLAGS
        )

        val builder = NotificationCompat.Builder(this, "com.galvavo.notifications.galvavo")

        builder.setSmallIcon(R.drawable.ic_notification_logo)
        builder.setContentTitle(title)
        builder.setContentText(text)
        builder.setAutoCancel(true)
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        builder.setLights(Color.parseColor("#ff9300"), 500, 1000)
        builder.setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager

        // Because the id is fixed, each new notification replaces the one still shown instead of
        // stacking beside it.
        notificationManager.notify(2332399, builder.build())
    }
}
