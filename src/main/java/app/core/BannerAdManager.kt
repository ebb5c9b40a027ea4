package app.core

import a.h.b.d.a.b
import a.h.b.d.a.d
import a.h.b.d.a.e_2
import a.h.b.d.a.f_2
import a.h.b.d.h.a.gi2
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.view.GalvavoAdView

/**
 * Holds at most one ad view and one host view at a time; for premium users neither is kept.
 */
class BannerAdManager(
    app: Application,
    galvavoPremiumState: PremiumState
) {

    var adView: f_2? = null
    var bannerView: GalvavoAdView? = null

    val application = app
    val premiumState = galvavoPremiumState

    val mainHandler = Handler(Looper.getMainLooper())

    init {
        gi2.b().a(application, "ca-app-pub-0000000000000000~0000000000", null)
        gi2.b().a(0.0f)
        gi2.b().a(true)

        // Construction requests an ad with the default unit id at once; if premium by then,
        // nothing is loaded.
        requestAd(null)
    }

    fun loadAd(adUnitId: String) {
        adView = f_2(application).apply {
            adSize = e_2.m
            this.adUnitId = adUnitId
            adListener = object : b() {
                // The host attached when this fires is cleared and given the current adView; a
                // host attached later receives it in attachView.
                override fun d() {
                    bannerView?.clearViews()
                    adView?.let {
                        bannerView?.setAdView(it)
                    }
                }
            }
        }

        val adRequest = d.a_2()
            .a()
        adView?.a(adRequest)
    }

    fun requestAd(adUnitId: String?) {
        // Drops any existing ad so none stays on screen after going premium.
        if (premiumState.isPremium()) {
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

        // The previous host is cleared before the switch so the ad view is not left in two hosts.
        bannerView?.clearViews()
        bannerView = parent
        adView?.let { bannerView?.setAdView(it) }
    }

    fun detachView(parent: GalvavoAdView) {
        // Only the currently attached host can detach; a stale host detaching after another
        // attached leaves the new one untouched.
        if (bannerView == parent) {
            bannerView?.clearViews()
            bannerView = null
        }
    }

}
