/*
 * Mini player bar that mirrors PlaybackService state. The bar holds no binder until bindPlayback
 * is called and the connection reports one. It then registers four observers on the service's
 * LiveData with observeForever. They stay registered until onBinderLost removes them, so each
 * bindPlayback needs a matching unbindPlayback. Taps on like and play/pause go through the binder,
 * and a tap on the bar itself opens PlaybackActivity.
 */
package com.galvavo.ui.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.playback.item.SongPlaybackItem
import app.playback.item.PlaybackItem
import com.galvavo.mdundoapp.R
import com.galvavo.service.playback.PlaybackService
import com.galvavo.ui.playback.PlaybackActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.v__playback_controls.view.*

@SuppressLint("Recycle")
class PlaybackControlsView
@JvmOverloads
constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

	// Null before a binder arrives and after it is lost; the click handlers use safe calls, so
	// taps do nothing then.
	var binder: PlaybackService.PlaybackBinder? = null

	// Holds the last non-null item delivered through trackState.
	private var currentTrack: PlaybackItem? = null

	init {
		inflate(context, R.layout.v__playback_controls, this)
		setOnClickListener {
			context.startActivity(PlaybackActivity.createIntent(context))
		}
		like_tiv.setOnClickListener { binder?.toggleLike() }
		play_pause_tiv.setOnClickListener { binder?.togglePlayback() }
		// Tint the buffering spinner with the accent colour on older platforms
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Guards against a progress bar that has no indeterminate drawable.
			if (buffering_pb.indeterminateDrawable != null) {
				buffering_pb.indeterminateDrawable.setColorFilter(
					ContextCompat.getColor(
						context,
						R.color.accent
					), PorterDuff.Mode.SRC_IN
				)
			}
		}
	}

	fun bindPlayback() {
		PlaybackService.bindPlayback(context, serviceConnection)
	}

	fun unbindPlayback() {
		PlaybackService.unbindPlayback(context, serviceConnection)
	}

	// The observers declared below are initialised after this object is created, which is fine
	// because they are only read inside these callbacks, after construction has finished.
	private val serviceConnection = object : PlaybackService.PlaybackServiceConnection() {
		override fun onBinderReceived(binder: PlaybackService.PlaybackBinder) {
			this@PlaybackControlsView.binder = binder
			PlaybackService.buffering.observeForever(bufferingState)
			PlaybackService.started.observeForever(playingState)
			PlaybackService.playingItem.observeForever(trackState)
			PlaybackService.liked.observeForever(likedState)
		}

		override fun onBinderLost() {
			PlaybackService.buffering.removeObserver(bufferingState)
			PlaybackService.started.removeObserver(playingState)
			PlaybackService.playingItem.removeObserver(trackState)
			PlaybackService.liked.removeObserver(likedState)
			this@PlaybackControlsView.binder = null
		}
	}

	// While buffering, the play button becomes INVISIBLE rather than GONE so it keeps its place;
	// false or null shows the button again.
	private val bufferingState = Observer<Boolean> {
		buffering_pb.visibility = if (it == true) View.VISIBLE else View.GONE
		play_pause_tiv.visibility = if (it == true) View.INVISIBLE else View.VISIBLE
	}
	private val playingState = Observer<Boolean> {
		if (it) {
			play_pause_tiv.setImageResource(R.drawable.ic_pause_circle_outline_white_48dp)
		} else {
			play_pause_tiv.setImageResource(R.drawable.ic_play_circle_outline_white_48dp)
		}
	}
	private val trackState = object : Observer<PlaybackItem?> {
		override fun onChanged(track: PlaybackItem?) {
			// A null item is ignored, so the previous title and artist stay on screen.
			track?.let {
				// Only songs that are not local can be liked; INVISIBLE keeps the layout from
				// shifting.
				like_tiv.visibility = if(track is SongPlaybackItem &&
						!track.song.isLocal)
					View.VISIBLE
				else
					View.INVISIBLE
				// A track with a null title and artist "X" shows "Unknown" and "X".
				details__title_tv.text = track.title ?: "Unknown"
				details__artist_tv.text = track.artist ?: "Unknown"
				currentTrack = track
			}
		}
	}
	private val likedState = Observer<Boolean> {
		// Null counts as not liked.
		like_tiv.isActivated = it == true
	}
}
