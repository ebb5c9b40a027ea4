/*
 * Robolectric tests of PremiumState and BannerAdManager. Premium status follows both the
 * activation stored in GeneralSharedPrefs and the billing helper's premiumPurchased value. The
 * banner ad is created, attached to one host view and dropped once the user is premium. Each prefs
 * write is followed by idling the main looper, so the change is delivered before the check.
 */
package app.core

import android.os.Looper.getMainLooper
import androidx.lifecycle.MutableLiveData
import app.billing.IabHelper
import app.data.prefs.GeneralSharedPrefs
import app.model.Activation
import com.galvavo.ui.common.view.GalvavoAdView
import com.android.vending.billing.InAppBillingService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PremiumStateTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = GeneralSharedPrefs(app)
    private val iab = IabHelper(app)

    @After
    fun clearStore() = InAppBillingService.clearOwnedPurchases()

    private fun idle() = shadowOf(getMainLooper()).idle()

    @Test
    fun premiumWhenStoredActivationOrPurchaseSaysSo() {
        iab.setup()
        val state = PremiumState(prefs, iab)
        idle()
        // A fresh store with no activation and no purchase is not premium.
        assertFalse(state.isPremium())

        runBlocking { prefs.setActivation(Activation(id = 1, premium = true)) }
        idle()
        assertTrue(state.isPremium())

        runBlocking { prefs.setActivation(Activation(id = 1, premium = false)) }
        idle()
        // Storing a non-premium activation switches the state back, so the latest activation wins
        // rather than any earlier true.
        assertFalse(state.isPremium())

        // a test's own call stands for an owned, verified purchase
        (iab.premiumPurchased as MutableLiveData<Boolean>).value = true
        assertTrue(state.isPremium())
    }

    @Test
    fun storedPremiumIsReadWhenTheStateIsBuilt() {
        runBlocking { prefs.setActivation(Activation(id = 1, premium = true)) }
        iab.setup()
        assertTrue(PremiumState(prefs, iab).isPremium())
    }

    @Test
    fun bannerAdGoesOnWithoutNetworkAndIsDroppedForPremium() {
        iab.setup()
        val ads = BannerAdManager(app, PremiumState(prefs, iab))
        idle()
        val ad = ads.adView
        assertNotNull(ad)
        // The ad uses the banner unit id from the app's string resources.
        assertEquals(app.getString(com.galvavo.mdundoapp.R.string.banner_ad_unit_id), ad!!.adUnitId)

        val host = GalvavoAdView(app)
        ads.attachView(host)
        assertSame(ad, host.getChildAt(0))
        // Detaching a different host view leaves the ad where it is: the first host still has one
        // child.
        ads.detachView(GalvavoAdView(app))
        assertEquals(1, host.childCount)

        runBlocking { prefs.setActivation(Activation(id = 1, premium = true)) }
        idle()
        // Once the user is premium, a new ad request leaves no ad: adView becomes null and the
        // host view is emptied.
        ads.requestAd("unit")
        idle()
        assertNull(ads.adView)
        assertEquals(0, host.childCount)
    }
}
