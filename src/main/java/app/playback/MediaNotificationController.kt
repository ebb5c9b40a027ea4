/*
 * Builds the playback notification and the media session for PlaybackService and keeps both in
 * step with the player. PlayerNotificationManager and MediaSessionConnector are wired to the
 * player in init and call back into the inner adapters. These read the current item and like state
 * from PlaybackServiceHandle and route notification actions and media keys to the binder. Artist
 * pictures load through Ion into two caches, one keyed by title for the notification icon and one
 * keyed by URL for session metadata; each load's callback stores its bitmap and triggers a redraw
 * that reads the cache again. NotificationListener moves the service into and out of the
 * foreground as the notification turns ongoing.
 */
package app.playback

import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.koushikdutta.async.future.Future
import com.koushikdutta.async.future.FutureCallback
import com.koushikdutta.ion.Ion
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import androidx.core.app.NotificationCompat
import app.playback.item.SongPlaybackItem
import app.playback.item.PlaybackItem
import com.galvavo.GalvavoApp
import com.galvavo.mdundoapp.R
import com.galvavo.service.playback.PlaybackService
import com.galvavo.ui.playback.PlaybackActivity

/**
 * Needs the service for context and foreground control, the handle for item and like state, the
 * binder for commands, and the player that both the notification and the session follow.
 */
class MediaNotificationController(
    val service: PlaybackService,
    private val playbackServiceHandle: PlaybackServiceHandle,
    private val binder: PlaybackService.PlaybackBinder,
    private val player: Player
) {
    /**
     * Read on every redraw of the notification and the metadata, so its values must reflect the
     * service's state whenever a redraw happens.
     */
    interface PlaybackServiceHandle {
        val isPlaybackActive: Boolean
        val lastItem: PlaybackItem?
        fun getCurrentItem(): PlaybackItem?
        fun isCurrentLiked(): Boolean
    }

    val mediaSession = MediaSessionCompat(service, "PlaybackService")

    /**
     * Uses notification id 1 on that channel; the same id comes back to NotificationListener and
     * is handed to startForeground.
     */
    val notificationManager: PlayerNotificationManager = PlaybackNotificationManager(
        service,
        "com.galvavo.notifications.playback",
        1,
        DescriptionAdapter(),
        NotificationListener(),
        CustomActionReceiver()
    )
    val mediaSessionConnector = MediaSessionConnector(mediaSession)
    private var started = false
    var isReleased = false

    /**
     * Notification large icon keyed by item title; the bitmap stays null until the load for that
     * title completes.
     */
    internal var iconCache: Pair<String?, Bitmap?> = null to null
    /**
     * Load behind iconCache, cancelled when the title changes so only the newest title's request
     * keeps running.
     */
    var pendingIcon: Future<*>? = null
    /**
     * Session artwork keyed by the artist picture URL rather than the title, loaded and cached
     * apart from iconCache.
     */
    var artworkCache: Pair<String?, Bitmap?> = null to null
    var artworkFuture: Future<*>? = null

    /**
     * Each setter redraws only when the new value differs from the current one.
     */
    init {
        // The session is made active before anything publishes to it.
        mediaSession.isActive = true
        notificationManager.run {
            setSmallIcon(R.drawable.ic_notification_logo)
            val sessionToken = mediaSession.sessionToken
            setMediaSessionToken(sessionToken)
            // The player is attached after the small icon and session token, so the first
            // notification built already carries both.
            setPlayer(player)
        }
        mediaSessionConnector.run {
            val metadataProvider = MetadataProvider()
            setMediaMetadataProvider(metadataProvider)
            setMediaButtonEventHandler(MediaButtonHandler())
            val queueNavigator = SessionQueueNavigator(mediaSession)
            setQueueNavigator(queueNavigator)
            // setPlayer follows the providers, so the state the connector publishes for this
            // player already uses them.
            setPlayer(player)
        }
    }

    /**
     * Called once the large icon arrives: the notification redraw asks getCurrentLargeIcon again
     * and gets the stored bitmap, and the playback state is republished; metadata is refreshed
     * separately by ArtworkLoadCallback.
     */
    fun update() {
        notificationManager.invalidate()
        mediaSessionConnector.invalidateMediaSessionPlaybackState()
    }

    /**
     * Falls back to the last item so a stopped player still shows the last track; null only when
     * both are null.
     */
    private fun getCurrentItem(): PlaybackItem? {
        return playbackServiceHandle.getCurrentItem() ?: playbackServiceHandle.lastItem
    }

    /**
     * Both caches load through here; callers keep the returned future so they can cancel it, and
     * attach a callback that stores the result.
     */
    private fun loadArtwork(pictureUrl: String?): Future<Bitmap> {
        // A missing picture becomes the fixed key "stub", so all items without one share the
        // same request.
        return Ion.with(service)
            .load(pictureUrl ?: "stub")
            .withBitmap()
            .error(R.drawable.galvavo)
            .asBitmap()
    }

    private inner class MetadataProvider : MediaSessionConnector.MediaMetadataProvider {
        /**
         * With no item, the metadata has no keys. Otherwise the artwork is whatever artworkCache
         * holds right now, and a new picture URL starts a load whose callback invalidates metadata
         * so this runs again.
         */
        override fun getMetadata(player: Player): MediaMetadataCompat {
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
                        val artistPictureUrl =
                            (item as? SongPlaybackItem)?.song?.artist?.pictureUrl
                        // Trace: the cache holds (u1, art1) and the item changes to URL u2, so the
                        // key becomes u2 while art1 stays and is published now. When the load
                        // finishes, the cache becomes (u2, art2), and the repeated call finds an
                        // equal key and publishes art2. Since the initial key is null, an item
                        // without a URL seen before any other starts no load.
                        if (artworkCache.first != artistPictureUrl) {
                            artworkFuture?.cancel(true)
                            artworkCache = artistPictureUrl to artworkCache.second
                            artworkFuture =
                                loadArtwork(artistPictureUrl).also { it.setCallback(ArtworkLoadCallback(artistPictureUrl, builder)) }
                        }
                        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, artworkCache.second)

                        @Suppress("DEPRECATION")
                        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artworkCache.second)
                        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, artworkCache.second)
                    }
                }
                .build()
        }

        private inner class ArtworkLoadCallback(
            private val artistPictureUrl: String?,
            builder: MediaMetadataCompat.Builder
        ) : FutureCallback<Bitmap> {
            override fun onCompleted(e: Exception?, result: Bitmap?) {
                // Stores the result, even a null one, under the URL it was started for; that key
                // already matches, so the URL is not fetched again until a different one appears.
                artworkCache = artistPictureUrl to result
                mediaSessionConnector.invalidateMediaSessionMetadata()
            }
        }
    }

    private inner class PlaybackNotificationManager(
        context: Context,
        channelId: String,
        notificationId: Int,
        mediaDescriptionAdapter: PlayerNotificationManager.MediaDescriptionAdapter,
        notificationListener: PlayerNotificationManager.NotificationListener,
        customActionReceiver: PlayerNotificationManager.CustomActionReceiver
    ) :
        PlayerNotificationManager(context, channelId, notificationId, mediaDescriptionAdapter, notificationListener, customActionReceiver) {
        /**
         * The order here fixes the indices used below. Example: active playback on a liked remote
         * song gives previous, pause, next, like_on; a local song or a non-song item gets no like
         * action.
         */
        override fun getActions(player: Player): MutableList<String> {
            val actions = mutableListOf<String>()
            actions += "galvavo_previous"
            if (playbackServiceHandle.isPlaybackActive && getCurrentItem() != null) {
                actions += "galvavo_pause"
            } else {
                actions += "galvavo_play"
            }
            actions += "galvavo_next"

            // Add like/unlike action, if possible
            (getCurrentItem() as? SongPlaybackItem)?.also { item ->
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

        /**
         * This value reaches NotificationListener as ongoing, so pausing or stopping takes the
         * service out of the foreground.
         */
        override fun getOngoing(player: Player): Boolean {
            val state = player.playbackState
            return (state == Player.STATE_BUFFERING ||
                    state == Player.STATE_READY) &&
                    playbackServiceHandle.isPlaybackActive

        }

        /**
         * Returns indices into the list from getActions: previous, play, next gives 0, 1, 2, and
         * with a like action appended it gives 0, 1, 2, 3. previous and next are always in that
         * list, so indexOf never yields -1 here.
         */
        override fun getActionIndicesForCompactView(actionNames: MutableList<String>, player: Player): IntArray {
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

    private inner class CustomActionReceiver : PlayerNotificationManager.CustomActionReceiver {
        /**
         * Play and pause both toggle, and both like states toggle the like; unknown
         * actions are ignored.
         */
        override fun onCustomAction(player: Player, action: String, intent: Intent) {
            when (action) {
                "galvavo_previous" -> binder.skipToPrevious()
                "galvavo_next" -> binder.skipToNext()
                "galvavo_play" -> binder.togglePlayback()
                "galvavo_pause" -> binder.togglePlayback()
                "galvavo_like_on" -> binder.toggleLike()
                "galvavo_like_off" -> binder.toggleLike()
            }
        }

        /**
         * Every action getActions can list, each with its icon and a broadcast that comes back to
         * onCustomAction.
         */
        override fun createCustomActions(context: Context, instanceId: Int): MutableMap<String, NotificationCompat.Action> {
            return mutableMapOf(
                "galvavo_previous" to R.drawable.exo_notification_previous,
                "galvavo_play" to R.drawable.exo_notification_play,
                "galvavo_pause" to R.drawable.exo_notification_pause,
                "galvavo_next" to R.drawable.exo_notification_next,
                "galvavo_like_on" to R.drawable.ic__like__on,
                "galvavo_like_off" to R.drawable.ic__like__off
            ).mapValues { (action, icon) ->
                NotificationCompat.Action(icon, action, createPendingIntent(context, action))
            }.toMutableMap()
        }

        /**
         * Stays empty; the actions shown all come from the getActions override.
         */
        override fun getCustomActions(player: Player): MutableList<String> = mutableListOf()

        private fun createPendingIntent(
            context: Context, action: String
        ): PendingIntent {
            // All actions share request code 123, but the intents differ by action, so each still
            // gets its own PendingIntent; setPackage keeps the broadcast inside this app.
            return PendingIntent.getBroadcast(
                context,
                123,
                Intent(action).setPackage(context.packageName),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    private inner class NotificationListener : PlayerNotificationManager.NotificationListener {
        /**
         * Null before the first post, so a first post that is not ongoing calls stopForeground
         * neither way and leaves the state null.
         */
        var foreground: Boolean? = null

        /**
         * The service is in the foreground while the notification is ongoing (playing or
         * buffering), so playback goes on when the app is left.
         */
        override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
            // Only transitions call into the service; repeated posts with the same ongoing value
            // do nothing.
            if (ongoing && foreground != true) {
                service.startForeground(notificationId, notification)
                foreground = true
            } else if (!ongoing && foreground == true) {
                // stopForeground(false) leaves the paused notification on screen.
                service.stopForeground(false)
                foreground = false
            }
        }

        /**
         * The notification goes away along with the foreground state; the service stops itself
         * only if the user swiped it away and PlaybackActivity is not alive.
         */
        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            foreground = false
            service.stopForeground(true)
            if (dismissedByUser && !GalvavoApp.application.activityTracker.playbackActivityAlive) {
                service.stopSelf()
            }
        }
    }

    private inner class MediaButtonHandler : MediaSessionConnector.MediaButtonEventHandler {
        override fun onMediaButtonEvent(
            player: Player,
            controlDispatcher: ControlDispatcher,
            mediaButtonEvent: Intent
        ): Boolean {
            // Only key-down is acted on, so one press toggles once instead of again on its key-up.
            val keyEvent: KeyEvent? = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)
            if (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN) {
                when (keyEvent.keyCode) {
                    // Play and pause keys both toggle, so a play key during playback pauses.
                    KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                    KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PAUSE -> binder.togglePlayback()
                    KeyEvent.KEYCODE_MEDIA_NEXT -> binder.skipToNext()
                    KeyEvent.KEYCODE_MEDIA_PREVIOUS -> binder.skipToPrevious()
                }
            }
            // Returning true for every intent, including key-ups and unlisted keys, marks it
            // handled, so the connector does no handling of its own.
            return true
        }
    }

    inner class DescriptionAdapter : PlayerNotificationManager.MediaDescriptionAdapter {
        /**
         * Exposes the outer controller so DescriptionArtworkCallback, which receives only this
         * adapter, can reach iconCache and update.
         */
        val controller: MediaNotificationController
            get() = this@MediaNotificationController

        /**
         * Empty title and null text when there is no item.
         */
        override fun getCurrentContentTitle(player: Player): CharSequence = getCurrentItem()?.title ?: ""

        override fun getCurrentContentText(player: Player): CharSequence? = getCurrentItem()?.artist

        override fun createCurrentContentIntent(player: Player): PendingIntent? = PendingIntent.getActivity(
            service, 0, PlaybackActivity.createIntent(service),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        /**
         * The icon is loaded once per title; DescriptionArtworkCallback stores it and redraws.
         */
        override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
            val item = getCurrentItem() ?: return null
            val title = item.title ?: ""
            // Trace: a new title sets (title, null) and returns null at once. The callback later
            // stores the bitmap and calls update, whose redraw comes back here, finds the same
            // title and returns it. The key is the title alone, and a null title becomes empty.
            if (iconCache.first != title) {
                pendingIcon?.cancel(true)
                iconCache = title to null
                val pictureUrl = (item as? SongPlaybackItem)?.song?.artist?.pictureUrl
                pendingIcon = loadArtwork(pictureUrl).also { it.setCallback(DescriptionArtworkCallback(title, this)) }
            }
            return iconCache.second
        }
    }

    private inner class SessionQueueNavigator(mediaSession: MediaSessionCompat) :
        TimelineQueueNavigator(mediaSession) {
        /**
         * ACTION_SKIP_TO_NEXT is always added, so session clients offer next even when the
         * timeline has no following window.
         */
        override fun getSupportedQueueNavigatorActions(player: Player): Long {
            return super.getSupportedQueueNavigatorActions(player) or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        }

        override fun getMediaDescription(
            player: Player, windowIndex: Int
        ): MediaDescriptionCompat {
            // Every queue entry gets an empty description, so the published queue carries no
            // titles or artwork.
            return MediaDescriptionCompat.Builder().build()
        }
    }
}
