// Stand-in for ExoPlayer's mediasession extension (not served at a usable version): connects a Player to a MediaSessionCompat.
package com.google.android.exoplayer2.ext.mediasession

import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline

class MediaSessionConnector(val mediaSession: MediaSessionCompat) {

    interface MediaMetadataProvider {
        fun getMetadata(player: Player): MediaMetadataCompat
    }

    interface MediaButtonEventHandler {
        fun onMediaButtonEvent(player: Player, controlDispatcher: ControlDispatcher, mediaButtonEvent: Intent): Boolean
    }

    interface QueueNavigator {
        fun getSupportedQueueNavigatorActions(player: Player): Long
        fun onTimelineChanged(player: Player)
        fun onSkipToPrevious(player: Player, controlDispatcher: ControlDispatcher)
        fun onSkipToNext(player: Player, controlDispatcher: ControlDispatcher)
    }

    private var player: Player? = null
    private var metadataProvider: MediaMetadataProvider? = null
    private var mediaButtonEventHandler: MediaButtonEventHandler? = null
    private var queueNavigator: QueueNavigator? = null
    private val controlDispatcher: ControlDispatcher = DefaultControlDispatcher()

    private val playerListener = object : Player.Listener {
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            invalidateMediaSessionQueue()
            invalidateMediaSessionMetadata()
        }

        override fun onPlaybackStateChanged(state: Int) = invalidateMediaSessionPlaybackState()

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) = invalidateMediaSessionPlaybackState()
    }

    private val sessionCallback = object : MediaSessionCompat.Callback() {
        override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
            val player = player ?: return false
            val handler = mediaButtonEventHandler ?: return super.onMediaButtonEvent(mediaButtonEvent)
            return handler.onMediaButtonEvent(player, controlDispatcher, mediaButtonEvent)
        }

        // Only sets play-when-ready; ExoPlayer's connector also prepares an idle player and
        // restarts an ended one first.
        override fun onPlay() {
            player?.let { controlDispatcher.dispatchSetPlayWhenReady(it, true) }
        }

        override fun onPause() {
            player?.let { controlDispatcher.dispatchSetPlayWhenReady(it, false) }
        }

        override fun onSeekTo(pos: Long) {
            player?.let { controlDispatcher.dispatchSeekTo(it, it.currentWindowIndex, pos) }
        }

        override fun onSkipToNext() {
            player?.let { queueNavigator?.onSkipToNext(it, controlDispatcher) }
        }

        override fun onSkipToPrevious() {
            player?.let { queueNavigator?.onSkipToPrevious(it, controlDispatcher) }
        }
    }

    fun setPlayer(player: Player?) {
        this.player?.removeListener(playerListener)
        this.player = player
        player?.addListener(playerListener)
        mediaSession.setCallback(if (player != null) sessionCallback else null)
        invalidateMediaSessionQueue()
        invalidateMediaSessionPlaybackState()
        invalidateMediaSessionMetadata()
    }

    fun setMediaMetadataProvider(provider: MediaMetadataProvider?) {
        if (metadataProvider != provider) {
            metadataProvider = provider
            invalidateMediaSessionMetadata()
        }
    }

    fun setMediaButtonEventHandler(handler: MediaButtonEventHandler?) {
        mediaButtonEventHandler = handler
    }

    fun setQueueNavigator(navigator: QueueNavigator?) {
        if (queueNavigator != navigator) {
            queueNavigator = navigator
            invalidateMediaSessionQueue()
        }
    }

    fun invalidateMediaSessionMetadata() {
        val player = player
        // No provider gives null metadata; ExoPlayer's connector starts with a default provider
        // built on the session's queue.
        mediaSession.setMetadata(if (player != null) metadataProvider?.getMetadata(player) else null)
    }

    fun invalidateMediaSessionQueue() {
        player?.let { queueNavigator?.onTimelineChanged(it) }
    }

    fun invalidateMediaSessionPlaybackState() {
        val player = player
        val builder = PlaybackStateCompat.Builder()
        if (player == null) {
            mediaSession.setPlaybackState(builder.setState(PlaybackStateCompat.STATE_NONE, 0, 0f).build())
            return
        }
        val state = when (player.playbackState) {
            Player.STATE_BUFFERING ->
                if (player.playWhenReady) PlaybackStateCompat.STATE_BUFFERING else PlaybackStateCompat.STATE_PAUSED
            Player.STATE_READY ->
                if (player.playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
            Player.STATE_ENDED -> PlaybackStateCompat.STATE_STOPPED
            else -> PlaybackStateCompat.STATE_NONE
        }
        // Play, pause and seek are always offered here; ExoPlayer's connector drops seeking when
        // the current window cannot seek.
        val actions = PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PLAY or
            PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SEEK_TO or
            (queueNavigator?.getSupportedQueueNavigatorActions(player) ?: 0L)
        // Speed is fixed at 1 while playing and the active item id is the window index;
        // ExoPlayer's connector uses the player's speed and the navigator's active item id.
        builder.setActions(actions)
            .setActiveQueueItemId(player.currentWindowIndex.toLong())
            .setBufferedPosition(player.bufferedPosition)
            .setState(state, player.currentPosition, if (state == PlaybackStateCompat.STATE_PLAYING) 1f else 0f)
        mediaSession.setPlaybackState(builder.build())
    }
}
