package app.playback.item

/**
 * An audio ad, played before the song it holds back.
 */
class AdPlaybackItem : PlaybackItem() {
    override val title: String?
        get() = "Advertisement"

    override val artist: String?
        get() = null
}
