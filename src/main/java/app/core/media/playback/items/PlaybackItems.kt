package app.core.media.playback.items

/**
 * The mini player's names for the playback items PlaybackService publishes.
 */
typealias PlaybackItem = app.playback2.item.PlaybackItem
typealias LikeablePlaybackTrack = app.playback2.item.LikeablePlaybackTrack
