package app.di

import com.galvavo.service.download.DownloadService
import com.galvavo.service.playback.PlaybackService
import com.galvavo.ui.main.MainActivity
import com.galvavo.ui.playback.PlaybackActivity
import com.galvavo.ui.splash.SplashActivity
import dagger.android.AndroidInjector

interface SplashActivitySubcomponent : AndroidInjector<SplashActivity> {
    interface Factory : AndroidInjector.Factory<SplashActivity>
}

interface MainActivitySubcomponent : AndroidInjector<MainActivity> {
    interface Factory : AndroidInjector.Factory<MainActivity>
}

interface PlaybackActivitySubcomponent : AndroidInjector<PlaybackActivity> {
    interface Factory : AndroidInjector.Factory<PlaybackActivity>
}

interface PlaybackServiceSubcomponent : AndroidInjector<PlaybackService> {
    interface Factory : AndroidInjector.Factory<PlaybackService>
}

interface DownloadServiceSubcomponent : AndroidInjector<DownloadService> {
    interface Factory : AndroidInjector.Factory<DownloadService>
}
