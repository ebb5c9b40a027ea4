/*
 * Hosts a view pager that reconfigures itself from PlaybackService's swipe-queue config, and binds
 * to PlaybackService while the activity is started. The binder arrives through the connection's
 * callbacks and is kept in playbackBinder. It is null before delivery and after loss or onStop.
 * The pager's callbacks get this activity so they can reach the binder.
 */
package com.galvavo.ui.playback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import app.deeplink.DeepLink
import app.domain.songs.GetSongByIdFlowUseCase
import app.ui.base.BaseActivity
import com.galvavo.mdundoapp.R
import com.galvavo.service.playback.PlaybackService
import javax.inject.Inject

/** The full-screen player: one artwork page a queued song; swiping skips through the queue. */
class PlaybackActivity : BaseActivity() {

    @Inject
    lateinit var getSongByIdFlowUseCase: GetSongByIdFlowUseCase

    /**
     * Null until onBinderReceived, and again after onBinderLost or onStop; readers must check it.
     */
    var playbackBinder: PlaybackService.PlaybackBinder? = null

    /**
     * A single instance, so the same connection is passed to bind and to unbind.
     */
    private val connection = object : PlaybackService.PlaybackServiceConnection() {
        override fun onBinderReceived(binder: PlaybackService.PlaybackBinder) {
            playbackBinder = binder
        }

        override fun onBinderLost() {
            playbackBinder = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity__playback)
        val pager = findViewById<PlaybackActivityViewPager>(R.id.playback_vp)
        pager.setCallbacks(PlaybackActivityCallbacks(this))
        // Observed with the activity as owner, so updates pause while it is stopped and resume
        // with the latest config.
        PlaybackService.swipeQueueConfig.observe(this, Observer { pager.applyConfig(it) })
    }

    override fun onStart() {
        super.onStart()
        // Bound in onStart and unbound in onStop, so the binding follows the started state.
        PlaybackService.bindPlayback(this, connection)
    }

    override fun onStop() {
        PlaybackService.unbindPlayback(this, connection)
        // Also cleared here, since a deliberate unbind may not lead to onBinderLost.
        playbackBinder = null
        super.onStop()
    }

    /** What the pager calls back into: the activity whose binder skips tracks. */
    class PlaybackActivityCallbacks(val activity: PlaybackActivity?) : PlaybackActivityViewPager.Callbacks

    companion object {
        /**
         * Without a deep link the intent carries no extras.
         */
        fun createIntent(context: Context): Intent = createIntent(context, null)

        fun createIntent(context: Context, deepLink: DeepLink?): Intent {
            val intent = Intent(context, PlaybackActivity::class.java)
            // Stored under the key deepLink only when one is given.
            if (deepLink != null) intent.putExtra("deepLink", deepLink)
            return intent
        }
    }
}
