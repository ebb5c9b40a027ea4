/*
 * Shows a queue of songs as swipeable artwork pages and turns the user's swipes into skip-next or
 * skip-previous calls on the activity's playback binder. applyConfig either moves to a queue index
 * or picks one of three adapters: one page, a plain list, or many repeated copies of the queue for
 * repeat modes. The setCurrentItem override converts a queue index into a page index and stores it
 * in lastPosition before the page changes. That stored value lets the page-change listener skip
 * only on swipes, because a page the code selects matches lastPosition and triggers nothing. The
 * direct base-class setters are blocked.
 */
package com.galvavo.ui.playback

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.model.Song
import com.galvavo.mdundoapp.R
import com.galvavo.service.playback.PlaybackService
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.koushikdutta.async.future.Future
import com.koushikdutta.ion.Ion

@SuppressLint("Recycle")
class PlaybackActivityViewPager @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null)
    : ViewPager(context, attrs) {

    /**
     * Only reached through a cast to PlaybackActivity.PlaybackActivityCallbacks, and while it is
     * null the skip call chain stops at null.
     */
    private var callbacks: Callbacks? = null

    init {
        // Keeps one built artwork page on each side of the current one.
        setOffscreenPageLimit(1)
        addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // A value of -1 marks a freshly built queue, and no skip is sent for the first
                // selection after it.
                if (lastPosition != -1) {
                    if (position > lastPosition) {
                        (callbacks as PlaybackActivity.PlaybackActivityCallbacks?)?.activity?.playbackBinder?.skipToNext()
                    } else if (position < lastPosition) {
                        (callbacks as PlaybackActivity.PlaybackActivityCallbacks?)?.activity?.playbackBinder?.skipToPrevious()
                    }
                }
                // The pager's page index is stored, not the song index, so that the next
                // comparison matches the page numbers the listener receives.
                lastPosition = position
            }
        })
    }

    // states
    private var lastPosition = -1


    //
    //  state
    //

    fun applyConfig(config: PlaybackService.SwipeQueueConfig) {
        // For an existing pager without reset, config.position is a queue index, and the override
        // turns it into a page with a smooth scroll.
        if (adapter != null && !config.reset) {
            setCurrentItem(config.position, true)
        } else {
            // Clears the page remembered from the previous queue so it is never compared against
            // pages of the new one.
            lastPosition = -1
            if (config.queue.isEmpty()) {
                // The super setter is used because this class's own setAdapter throws.
                super.setAdapter(null)
            } else {
                if (config.queue.size == 1) {
                    super.setAdapter(SingleSongAdapter(config.queue))
                    setCurrentItem(config.position, false)
                } else if (config.repeatMode != PlaybackService.RepeatMode.NONE) {
                    // many copies of the queue, starting in the middle, so it can be swiped both ways
                    val limit = 1_000_000 / config.queue.size
                    // For example, a queue of 4 gives 250,000 copies and 1,000,000 pages in total.
                    super.setAdapter(LoopingSongAdapter(config.queue, limit))
                    // With 4 songs at position 2 this is 125,000 * 4 + 2 = 500,002, which is song
                    // 2 in the middle copy. The override adds item minus the current song index to
                    // the current page, so this absolute page is reached when the pager is on page
                    // 0.
                    setCurrentItem(limit / 2 * config.queue.size + config.position, false)
                } else if (config.repeatMode == PlaybackService.RepeatMode.NONE) {
                    super.setAdapter(ListSongAdapter(config.queue))
                    setCurrentItem(config.position, false)
                }
            }
        }
    }

    fun setCallbacks(callbacks: Callbacks) {
        this.callbacks = callbacks
    }


    //
    //  Disabled super methods
    //

    override fun setAdapter(adapter: PagerAdapter?) {
        // Blocked so that every adapter comes from applyConfig.
        throw IllegalAccessException("Use setup(songs: List<Song>) instead.")
    }

    override fun setCurrentItem(item: Int) {
        // Blocked so that every move goes through the two-argument override and updates
        // lastPosition.
        throw IllegalAccessException("Use setCurrentItem(item: Int, smoothScroll: Boolean) instead.")
    }


    /**
     * item is a queue index. It is stored in lastPosition before super runs, so onPageSelected
     * sees no change and does not skip.
     */
    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        val adapter = adapter

        when (adapter) {
            is SingleSongAdapter -> {
                lastPosition = item
                super.setCurrentItem(item, smoothScroll)
            }

            is LoopingSongAdapter -> {
                // The current song is found from the current page modulo the queue size.
                val oldPosition = this.getCurrentItem() % adapter.songs.size
                val newPosition = when {
                    // Wrapping from the last song to the first moves one page forward. For
                    // example, with 3 songs on page 302 (song 2), asking for 0 gives page 303.
                    oldPosition == adapter.songs.lastIndex && item == 0 -> this.getCurrentItem() + 1
                    // With two songs both neighbours hold the other song, and this case picks the
                    // forward one.
                    oldPosition == 0 && item == adapter.songs.lastIndex && adapter.songs.size == 2 -> this.getCurrentItem() + 1
                    // Wrapping from the first song to the last moves one page back. For example,
                    // from page 300 (song 0 of 3), asking for 2 gives page 299.
                    oldPosition == 0 && item == adapter.songs.lastIndex -> this.getCurrentItem() - 1
                    // Otherwise the pager stays in the current copy: from page 300 (song 0),
                    // asking for 1 gives page 301.
                    item >= oldPosition -> this.getCurrentItem() - oldPosition + item
                    item <= oldPosition -> this.getCurrentItem() - oldPosition + item
                    else -> 0
                }
                lastPosition = newPosition
                super.setCurrentItem(newPosition, smoothScroll)
            }

            is ListSongAdapter -> {
                lastPosition = item
                // A jump between the two ends of the list is done without animation, so it does
                // not scroll past every page in between.
                if (this.getCurrentItem() == adapter.songs.lastIndex && item == 0) {
                    super.setCurrentItem(item, false)
                } else if (this.getCurrentItem() == 0 && item == adapter.songs.lastIndex) {
                    super.setCurrentItem(item, false)
                } else {
                    super.setCurrentItem(item, smoothScroll)
                }
            }
        }
    }


    interface Callbacks

    //
    // Adapters
    //

    abstract class SongPagerAdapter(public val songs: List<Song>)
        : PagerAdapter() {

        /**
         * Each page's key object is its own view.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(group: ViewGroup, i: Int): Any {
            // The view is inflated without a parent and then added by hand, as PagerAdapter
            // expects.
            val view = LayoutInflater.from(group.context).inflate(R.layout.v__playback_song_artwork, null, false)
            group.addView(view)

            val imageView = view.findViewById<ImageView>(R.id.iv)
            val requestBuilder = Ion.with(imageView)
            requestBuilder.smartSize(false)
            requestBuilder.placeholder(R.drawable.ic_music_note_white_48dp)
            requestBuilder.error(R.drawable.ic_music_note_white_48dp)

            // The modulo maps looping pages back to their song, and for the other adapters it
            // leaves the index unchanged.
            val song = songs[i % songs.size]
            val loadingJob = requestBuilder.load(song.artist?.pictureUrl)
            // The Ion load future is kept on the view so that destroyItem can cancel it.
            view.tag = loadingJob
            return view
        }

        /**
         * Removes the page and cancels its artwork load if that load is still running.
         */
        override fun destroyItem(group: ViewGroup, i: Int, obj: Any) {
            val view = obj as View
            group.removeView(view)
            (view.tag as Future<*>?)?.cancel()
        }
    }

    class SingleSongAdapter(songs: List<Song>)
        : SongPagerAdapter(songs) {

        override fun getCount(): Int {
            return 1
        }
    }

    class LoopingSongAdapter(songs: List<Song>, private val copiesPerSong: Int)
        : SongPagerAdapter(songs) {

        override fun getCount(): Int {
            // The page count is the queue repeated copiesPerSong times.
            return songs.size * copiesPerSong
        }
    }

    class ListSongAdapter(songs: List<Song>)
        : SongPagerAdapter(songs) {

        override fun getCount(): Int {
            return songs.size
        }
    }

}
