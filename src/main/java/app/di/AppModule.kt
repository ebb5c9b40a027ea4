/*
 * Builds app-wide services from the Application. PremiumState, made from the shared prefs and the
 * billing helper, is then passed into both the analytics logger and the banner ad manager.
 */
package app.di

import android.app.Application
import app.art.cache.AlbumArtCache
import app.art.cache.AlbumArtLoader
import app.billing.IabHelper
import app.core.AnalyticsLogger
import app.core.BannerAdManager
import app.core.PremiumState
import app.data.prefs.GeneralSharedPrefs
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Provides classes needed during the lifecycle of the app
 */
@Suppress("unused", "UNUSED_PARAMETER")
class AppModule {

    fun provideIabHelper(application: Application) = IabHelper(application)

    fun provideAnalytics(application: Application, premiumState: PremiumState): AnalyticsLogger {
        // getInstance returns the process-wide Firebase Analytics object, so this logger shares it
        // with the rest of the app.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(application)
        return AnalyticsLogger(firebaseAnalytics, premiumState)
    }

    fun providePremiumState(generalSharedPrefs: GeneralSharedPrefs, iabHelper: IabHelper) =
        PremiumState(generalSharedPrefs, iabHelper)

    fun providePlaylistImageCache(application: Application) =
        AlbumArtCache(application)

    fun provideAdsManager(application: Application, premiumState: PremiumState) =
        BannerAdManager(application, premiumState)

    /**
     * The loader is handed the very AlbumArtCache passed in here, so loading and caching go
     * through one cache object.
     */
    fun provideAlbumArtLoader(application: Application, playlistImageCache: AlbumArtCache) =
        AlbumArtLoader(application, playlistImageCache)

}
