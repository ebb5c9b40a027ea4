package app.playback2.item

/**
 * An audio ad, played before the song it holds back.
 */
class AdPlayback : PlaybackItem() {
    override val title: String?
        get() = "Advertisement"

    override val artist: String?
        get() = null
}
