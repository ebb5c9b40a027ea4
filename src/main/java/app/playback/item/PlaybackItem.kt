package app.playback.item

/**
 * One thing the player plays: a song or an ad. The notification and the mini player show its title
 * and artist.
 */
abstract class PlaybackItem {
    abstract val title: String?
    abstract val artist: String?
}
