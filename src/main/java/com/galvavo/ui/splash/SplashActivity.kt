/*
 * Launch screen: the injected holder builds the view model, a SplashFlagObserver receives each
 * stepsDone value, and a finishEvents emission opens MainActivity with this activity's deep link
 * and then finishes the splash screen.
 */
package com.galvavo.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import app.deeplink.DeepLink
import app.splash.viewmodel.SplashFlagObserver
import app.ui.base.BaseActivity
import app.ui.splash.viewmodel.SplashViewModelHolder
import com.galvavo.ui.main.MainActivity
import javax.inject.Inject

/** The launcher: runs the start-up steps, then opens the main screen with the link it was given. */
class SplashActivity : BaseActivity() {

    /**
     * lateinit, so it must be injected before onCreate reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelHolder: SplashViewModelHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = viewModelHolder.create(this)
        viewModel.stepsDone.observe(this, SplashFlagObserver(viewModel))
        viewModel.finishEvents.observe(this, Observer {
            startActivity(MainActivity.createIntent(this, getDeepLink()))
            finish()
        })
        // Both observers are attached on every creation, but the steps start only when there is no
        // saved state, so recreation after a configuration change does not run them again.
        if (savedInstanceState == null) viewModel.start(viewModelHolder)
    }

    companion object {
        fun createIntent(context: Context, deepLink: DeepLink?): Intent {
            val intent = Intent(context, SplashActivity::class.java)
            // A null link adds no extra, so the "deepLink" key is present only when a link was
            // given.
            if (deepLink != null) intent.putExtra("deepLink", deepLink)
            return intent
        }
    }
}
