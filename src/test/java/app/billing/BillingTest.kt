/*
 * Robolectric tests of IabHelper and its billing classes against InAppBillingService, whose owned
 * purchases are cleared after each test. They cover setup with no purchase, an owned purchase
 * whose signature fails verification, purchase data that is not JSON, and use before setup.
 */
package app.billing

import com.android.vending.billing.InAppBillingService
import org.json.JSONException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun clearStore() = InAppBillingService.clearOwnedPurchases()

    @Test
    fun setupAgainstTheStoreReportsNoPurchase() {
        val iab = IabHelper(app)
        assertTrue(iab.setup().isSuccess)
        assertEquals(false, iab.premiumPurchased.value)
        assertTrue(iab.billingHelper.queryPurchases().isEmpty())
    }

    @Test
    fun anOwnedPurchaseWithoutAValidSignatureIsNotPremium() {
        // The store now holds an owned purchase, yet premiumPurchased stays false because its
        // signature does not verify.
        InAppBillingService.addOwnedPurchase("""{"productId":"premium","purchaseState":0}""", "c2lnbmF0dXJl")
        val iab = IabHelper(app)
        iab.setup()
        assertEquals(false, iab.premiumPurchased.value)
        // verifyPurchase rejects this signature with each of the two keys tried.
        assertFalse(Security.verifyPurchase("", """{"productId":"premium"}""", "c2lnbmF0dXJl"))
        assertFalse(Security.verifyPurchase("bm90IGEga2V5", """{"productId":"premium"}""", "c2lnbmF0dXJl"))
    }

    @Test(expected = JSONException::class)
    fun purchaseDataThatIsNotJsonThrows() {
        Purchase(BillingHelper.ITEM_TYPE_INAPP, "not json", "sig")
    }

    @Test(expected = IllegalStateException::class)
    fun resultHandlingBeforeSetupIsRefused() {
        // checkSetupDone throws IllegalStateException because setup has not run on this helper.
        IabHelper(app).billingHelper.checkSetupDone("handleActivityResult")
    }
}
