/*
 * Turns each emission of a Unit-typed LiveData stream into one UI reaction on MainActivity. Each
 * ActionObserver is bound to one Action and one activity, and onChanged picks its branch from that
 * Action: a dialog, a login, an interstitial ad, a menu call or a new activity.
 * MainActivity.onCreate creates one observer per stream, so which stream triggers which action is
 * set at each observe call.
 */
package com.galvavo.ui.main

import android.app.Activity
import androidx.lifecycle.Observer
import com.facebook.login.widget.LoginButton
import com.galvavo.GalvavoApp
import com.galvavo.mdundoapp.R
import com.galvavo.ui.playback.PlaybackActivity

/**
 * Each value has its own branch in onChanged, so a new value needs a matching branch there.
 */
enum class Action {
    SHOW_DIALOG_FRAGMENT1,
    SHOW_DIALOG_FRAGMENT2,
    LOG_IN,
    SHOW_AD,
    RATE_APP,
    OPEN_PLAYLIST
}

/**
 * The Unit value is ignored; only the emission matters.
 */
class ActionObserver private constructor(private val action: Action, private val receiver: MainActivity) :
    Observer<Unit> {

    companion object {
        /**
         * The constructor is private, so this is the only way to build an observer.
         */
        fun create(action: Action, receiver: MainActivity) = ActionObserver(
            action,
            receiver
        )
    }

    override fun onChanged(value: Unit?) {
        when (action) {
            Action.SHOW_DIALOG_FRAGMENT1 -> {
                MainActivity.showRateAppDialog(receiver)
            }
            Action.SHOW_DIALOG_FRAGMENT2 -> {
                MainActivity.showSettingsHintDialog(receiver)
            }
            Action.LOG_IN -> {
                // When a Facebook session with a profile exists, login runs through a click on the Facebook button.
                // Otherwise the session manager logs in directly, asking for public_profile and
                // email.
                if (GalvavoApp.application.hasFacebookProfile()) {
                    receiver.findViewById<LoginButton>(R.id.facebook_btn).callOnClick()
                } else {
                    receiver.viewModel.loginManager.logInWithReadPermissions(
                        receiver,
                        listOf("public_profile", "email")
                    )
                }
            }
            Action.SHOW_AD -> {
                receiver.interstitialAd
                    ?.let {
                        // The ad shows only if it has finished loading, and nothing happens if
                        // interstitialAd is null. An emission that arrives before loading
                        // completes is dropped, and no show is queued for later.
                        it.takeIf { it.isLoaded }
                            ?.show()
                    }
            }
            Action.RATE_APP -> {
                receiver.navigator.setupMainMenu()
            }
            Action.OPEN_PLAYLIST -> {
                val activity: Activity = receiver
                activity.startActivity(PlaybackActivity.createIntent(activity))
            }
        }
    }
}
