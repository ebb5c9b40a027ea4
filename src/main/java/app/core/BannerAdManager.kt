/*
 * Sets up Mobile Ads with sound off and keeps one banner AdView, which is handed to whichever
 * GalvavoAdView is attached. requestAd builds and loads the ad on the main thread unless the user
 * is premium, in which case any existing ad is torn down. attachView and detachView switch the
 * host, and a banner that loads later is placed into the current host by its listener.
 */
package app.core

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.view.GalvavoAdView

class BannerAdManager(
    app: Application,
    galvavoPremiumState: PremiumState
) {

    var adView: AdView? = null
    var bannerView: GalvavoAdView? = null

    val application = app
    val premiumState = galvavoPremiumState

    val mainHandler = Handler(Looper.getMainLooper())

    init {
        MobileAds.initialize(application, "ca-app-pub-0000000000000000~0000000000", null)
        // Volume 0 and mute keep any ad audio silent.
        MobileAds.setAppVolume(0.0f)
        MobileAds.setAppMuted(true)

        requestAd(null)
    }

    fun loadAd(adUnitId: String) {
        adView = AdView(application).apply {
            adSize = AdSize.BANNER
            this.adUnitId = adUnitId
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // The host is emptied before the freshly loaded view goes in, so it shows one
                    // banner.
                    bannerView?.clearViews()
                    adView?.let {
                        bannerView?.setAdView(it)
                    }
                }
            }
        }

        val adRequest = AdRequest.Builder()
            .build()
        adView?.loadAd(adRequest)
    }

    fun requestAd(adUnitId: String?) {
        if (premiumState.isPremium()) {
            adView?.destroy()
            adView = null
            bannerView?.clearViews()
            return
        }

        // A null or empty id falls back to the banner_ad_unit_id resource.
        val actualId = if (adUnitId.isNullOrEmpty()) {
            application.getString(R.string.banner_ad_unit_id)
        } else adUnitId

        // the ad view is built on the main thread
        mainHandler.post {
            loadAd(actualId)
        }
    }

    fun attachView(parent: GalvavoAdView) {
        if (premiumState.isPremium()) return

        // The previous host is emptied before switching, and an ad that has already been built is
        // placed right away.
        bannerView?.clearViews()
        bannerView = parent
        adView?.let { bannerView?.setAdView(it) }
    }

    fun detachView(parent: GalvavoAdView) {
        // Only the current host is cleared, so a late detach from a replaced view leaves the new
        // host's banner in place.
        if (bannerView == parent) {
            bannerView?.clearViews()
            bannerView = null
        }
    }

}
