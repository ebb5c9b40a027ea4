// Stand-in for ExoPlayer's mediasession extension (not served at a usable version): publishes the player's windows as the session queue.
package com.google.android.exoplayer2.ext.mediasession

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.Player

abstract class TimelineQueueNavigator(private val mediaSession: MediaSessionCompat) :
    MediaSessionConnector.QueueNavigator {

    abstract fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat

    override fun getSupportedQueueNavigatorActions(player: Player): Long {
        val timeline = player.currentTimeline
        if (timeline.isEmpty || player.isPlayingAd) {
            return 0L
        }
        var actions = 0L
        if (timeline.windowCount > 1) {
            actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM
        }
        // Needs an earlier window; ExoPlayer's navigator also offers previous for any seekable or
        // non-live window.
        if (player.previousWindowIndex != C.INDEX_UNSET) {
            actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        }
        if (player.nextWindowIndex != C.INDEX_UNSET) {
            actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        }
        return actions
    }

    override fun onTimelineChanged(player: Player) {
        val windowCount = player.currentTimeline.windowCount
        // Queues every window; ExoPlayer's queues at most maxQueueSize (default 10) near the
        // current one.
        val queue = (0 until windowCount).map {
            MediaSessionCompat.QueueItem(getMediaDescription(player, it), it.toLong())
        }
        mediaSession.setQueue(if (queue.isEmpty()) null else queue)
    }

    override fun onSkipToPrevious(player: Player, controlDispatcher: ControlDispatcher) {
        controlDispatcher.dispatchPrevious(player)
    }

    override fun onSkipToNext(player: Player, controlDispatcher: ControlDispatcher) {
        controlDispatcher.dispatchNext(player)
    }
}
