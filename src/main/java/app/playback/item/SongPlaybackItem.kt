package app.playback.item

import app.model.Song

/**
 * A song of the queue; it can be liked unless it is a local file. Each instance is its own item,
 * so the same song queued again is another item.
 */
class SongPlaybackItem(val song: Song) : PlaybackItem() {
    override val title: String?
        get() = song.title

    override val artist: String?
        get() = song.artist?.name
}
