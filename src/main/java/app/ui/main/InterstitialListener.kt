package app.ui.main

import com.galvavo.ui.main.MainActivity
import com.google.android.gms.ads.AdListener

/**
 * Listens to MainActivity's interstitial ad: once it is closed, a fresh one is loaded for the next
 * showing.
 */
class InterstitialListener(private val mainActivity: MainActivity) : AdListener() {

    override fun onAdClosed() {
        mainActivity.loadInterstitialAd()
    }
}
