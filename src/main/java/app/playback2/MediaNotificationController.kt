package app.playback2

import a.h.b.b.g1.c
import a.h.b.b.i1.z
import a.h.b.b.l0
import a.h.b.b.u
import a.h.b.b.z0.a.a_2
import a.h.b.b.z0.a.b
import a.i.a.i0.f_2
import a.i.a.i0.g_2
import a.i.b.m_2
import a.i.b.p
import a.i.b.q
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import app.playback2.item.LikeablePlaybackTrack
import app.playback2.item.PlaybackItem
import com.galvavo.GalvavoApp
import com.galvavo.mdundoapp.R
import com.galvavo.service.playback.PlaybackService

class MediaNotificationController(
    private val service: PlaybackService,
    private val playbackServiceHandle: PlaybackServiceHandle,
    private val binder: PlaybackService.PlaybackBinder,
    private val player: l0
) {
    /**
     * Playback state that the notification and session builders read each time they build.
     */
    interface PlaybackServiceHandle {
        val isPlaybackActive: Boolean
        val lastItem: PlaybackItem?
        fun getCurrentItemOf(): PlaybackItem?
        fun isCurrentLiked(): Boolean
    }

    private val mediaSession = MediaSessionCompat(service, "PlaybackService")

    private val notificationManager = PlaybackNotificationManager(
        service,
        "com.galvavo.notifications.playback",
        1,
        DescriptionAdapter(),
        NotificationListener(),
        CustomActionReceiver()
    )
    private val mediaSessionConnector = a_2(mediaSession)
    private var started = false

    /**
     * Null to null means nothing is loaded yet; the first value is the key the bitmap was loaded
     * for.
     */
    internal var iconCache: Pair<String?, Bitmap?> = null to null
    private var pendingIcon: f_2<*>? = null
    private var artworkCache: Pair<String?, Bitmap?> = null to null
    private var artworkFuture: f_2<*>? = null

    /**
     * Each property is reassigned, and a() called, only when the new value differs from the
     * current one.
     */
    init {
        mediaSession.isActive = true
        notificationManager.run {
            if (E != R.drawable.ic_notification_logo) {
                E = R.drawable.ic_notification_logo
                a()
            }
            val sessionToken = mediaSession.sessionToken
            if (!z.a(x, sessionToken)) {
                x = sessionToken
                a()
            }
            g(player)
        }
        mediaSessionConnector.run {
            val metadataProvider = MetadataProvider()
            if (i != metadataProvider) {
                i = metadataProvider
                a()
            }
            o = MediaButtonHandler()
            val queueNavigator = MediaSessionHelper(mediaSession)
            val currentNavigator = n
            // Removes the old navigator from d before adding the new one, so only one stays
            // registered and none is added twice.
            if (currentNavigator != queueNavigator) {
                if (currentNavigator != null) {
                    d.remove(currentNavigator)
                }
                n = queueNavigator
                if (!d.contains(queueNavigator)) {
                    d.add(queueNavigator)
                }
            }
            // The player is attached last, after the provider, handler and navigator are in place.
            c(player)
        }
    }

    fun release() {
        notificationManager.a()
        mediaSessionConnector.b()
    }

    private fun getCurrentItem(): PlaybackItem? {
        // Falls back to the last item when there is no current one, so the notification still has
        // content.
        return playbackServiceHandle.getCurrentItemOf() ?: playbackServiceHandle.lastItem
    }

    private fun loadArtwork(artistName: String?): f_2<Bitmap> {
        val requestBuilder = m_2.c(service) as q
        // A missing artist name becomes the fixed key "stub", so all items without one share the
        // same request.
        requestBuilder.a(artistName ?: "stub")
        val bitmapBuilder = p(requestBuilder)
        bitmapBuilder.n_2 = R.drawable.galvavo
        return bitmapBuilder.b()
    }

    private inner class MetadataProvider : a_2.g_2 {
        override fun a(player: l0): MediaMetadataCompat {
            return MediaMetadataCompat
                .Builder()
                .also { builder ->
                    getCurrentItem()?.also { item ->
                        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title)
                        builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, item.title)
                        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.artist)
                        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, item.artist)

                        @Suppress("DEPRECATION")
                        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, "")
                        val artistName =
                            (item as? LikeablePlaybackTrack)?.song?.artist?.name
                        // A new load starts only when the artist changes, and the pending load for
                        // the previous artist is cancelled.
                        if (artworkCache.first != artistName) {
                            artworkFuture?.cancel(true)
                            // The old bitmap is kept until the new one arrives, so the art stays
                            // filled while loading.
                            artworkCache = artistName to artworkCache.second
                            artworkFuture =
                                loadArtwork(artistName).a(ArtworkLoadCallback(artistName, builder))
                        }
                        // Until the callback runs, this bitmap may be null or still belong to the
                        // previous artist.
                        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, artworkCache.second)

                        @Suppress("DEPRECATION")
                        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artworkCache.second)
                        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, artworkCache.second)
                    }
                }
                .build()
        }

        private inner class ArtworkLoadCallback(
            private val artistName: String?,
            builder: MediaMetadataCompat.Builder
        ) : g_2<Bitmap> {
            override fun a(e: Exception?, result: Bitmap?) {
                artworkCache = artistName to result
                // Called after the cache is updated, so the next metadata build reads the new
                // bitmap.
                mediaSessionConnector.a()
            }
        }
    }

    private inner class PlaybackNotificationManager(
        context: Context,
        channelId: String,
        notificationId: Int,
        mediaDescriptionAdapter: c.c_2,
        notificationListener: c.e_2,
        customActionReceiver: c.b
    ) :
        c(context, channelId, notificationId, mediaDescriptionAdapter, notificationListener, customActionReceiver) {
        /**
         * The order here sets the indices used below: previous, play or pause, next, then an
         * optional like action.
         */
        override fun b(player: l0): MutableList<String> {
            val actions = mutableListOf<String>()
            actions += "galvavo_previous"
            // Pause appears only while playback is active and an item exists; otherwise play.
            if (playbackServiceHandle.isPlaybackActive && getCurrentItem() != null) {
                actions += "galvavo_pause"
            } else {
                actions += "galvavo_play"
            }
            actions += "galvavo_next"

            // Add like/unlike action, if possible
            (getCurrentItem() as? LikeablePlaybackTrack)?.also { item ->
                if (!item.song.isLocal) {
                    if (playbackServiceHandle.isCurrentLiked()) {
                        actions += "galvavo_like_on"
                    } else {
                        actions += "galvavo_like_off"
                    }
                }
            }
            return actions
        }

        override fun c(player: l0): Boolean {
            // 2 = buffering, 3 = ready
            val state = player.p()
            return (state == 2 ||
                    state == 3) &&
                    playbackServiceHandle.isPlaybackActive

        }

        /**
         * Maps names to their positions in actionNames, e.g. [previous, pause, next, like_off]
         * gives [0, 1, 2, 3].
         */
        override fun a(actionNames: MutableList<String>, player: l0): IntArray {
            return ArrayList<Int>().also { list ->
                list += actionNames.indexOf("galvavo_previous")
                if (actionNames.contains("galvavo_play")) {
                    list += actionNames.indexOf("galvavo_play")
                } else {
                    list += actionNames.indexOf("galvavo_pause")
                }
                if (actionNames.contains("galvavo_next")) {
                    list += actionNames.indexOf("galvavo_next")
                }
                if (actionNames.contains("galvavo_like_on")) {
                    list += actionNames.indexOf("galvavo_like_on")
                } else if (actionNames.contains("galvavo_like_off")) {
                    list += actionNames.indexOf("galvavo_like_off")
                }
            }.toIntArray()
        }
    }

    private inner class CustomActionReceiver : c.b {
        /**
         * Play and pause both toggle, and both like states restart the current item; unknown
         * actions are ignored.
         */
        override fun a(player: l0, action: String, intent: Intent) {
            when (action) {
                "galvavo_previous" -> binder.skipToPrevious()
                "galvavo_next" -> binder.skipToNext()
                "galvavo_play" -> binder.togglePlayback()
                "galvavo_pause" -> binder.togglePlayback()
                "galvavo_like_on" -> binder.restartCurrentItem()
                "galvavo_like_off" -> binder.restartCurrentItem()
            }
        }

        private fun createPendingIntent(
            context: Context, action: String
        ): PendingIntent {
            // PendingIntents differ by action even with the same request code 123;
            // FLAG_UPDATE_CURRENT replaces extras of a matching one.
            return PendingIntent.getBroadcast(
                context,
                123,
                Intent(action).setPackage(context.packageName),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    private inner class NotificationListener : c.e_2 {
        var foreground: Boolean? = null

        /**
         * Always leaves the foreground and removes the notification; the service stops only if the
         * user dismissed it and the player screen is not active.
         */
        override fun a(notificationId: Int, dismissedByUser: Boolean) {
            foreground = false
            service.stopForeground(true)
            if (dismissedByUser && !GalvavoApp.applicationInjector().getActivityTracker().isPlayerActive) {
                service.stopSelf()
            }
        }
    }

    private inner class MediaButtonHandler : a_2.f_2 {
        override fun a(
            player: l0,
            controlDispatcher: u,
            mediaButtonEvent: Intent
        ): Boolean {
            val keyEvent: KeyEvent? = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)
            // Only ACTION_DOWN is handled, so one press toggles once rather than again on key up.
            if (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN) {
                when (keyEvent.keyCode) {
                    KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                    KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PAUSE -> binder.togglePlayback()
                    KeyEvent.KEYCODE_MEDIA_NEXT -> binder.skipToNext()
                    KeyEvent.KEYCODE_MEDIA_PREVIOUS -> binder.skipToPrevious()
                }
            }
            // Returns true for every intent, so events are consumed even for keys not handled
            // above.
            return true
        }
    }

    inner class DescriptionAdapter : c.c_2 {
        val controller: MediaNotificationController
            get() = this@MediaNotificationController
    }

    private inner class MediaSessionHelper(mediaSession: MediaSessionCompat) :
        b(mediaSession) {
        override fun a(player: l0): Long {
            // Skip-to-next is always advertised on top of what the base class reports.
            return super.a(player) or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        }

        override fun a(
            player: l0, windowIndex: Int
        ): MediaDescriptionCompat {
            // Every queue window gets an empty description.
            return MediaDescriptionCompat.Builder().build()
        }
    }
}
