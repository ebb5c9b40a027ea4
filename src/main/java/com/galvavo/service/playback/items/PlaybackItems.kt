package com.galvavo.service.playback.items

/**
 * PlaybackService's names for the playback items and their media source factory: the same classes
 * the notification controller, the analytics logger and the player screen use.
 */
typealias PlaybackItem = app.playback2.item.PlaybackItem
typealias SongPlaybackItem = app.playback2.item.LikeablePlaybackTrack
typealias AdPlaybackItem = app.playback2.item.AdPlayback
typealias PlaybackItemMediaSourceFactory = app.media.player.source.MediaSourceFactory
