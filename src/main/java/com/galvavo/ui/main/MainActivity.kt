/*
 * Hosts the main screen. onCreate builds the view model and the Navigator, loads an interstitial
 * ad, and connects each view model LiveData stream to a reaction: navigation, activity starts,
 * permission requests, or dialogs through ActionObserver and MessageObserver. Dialogs are kept in
 * fields, so each show first dismisses the previous instance and onDestroy dismisses whatever
 * remains. Activity results go first to the view model's callbackManager, then to an inline in-app
 * billing handler that reports each outcome to the billing helper's purchaseListener. Playback
 * follows the lifecycle: the service is bound in onResume when the process is in the foreground
 * and unbound in onDestroy, and the controls view is bound in onStart and unbound in onStop.
 */
package com.galvavo.ui.main

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import androidx.lifecycle.Observer
import app.core.BannerAdManager
import app.core.PremiumState
import app.billing.BillingHelper
import app.billing.BillingResult
import app.billing.IabHelper
import app.billing.Purchase
import app.billing.Security
import app.deeplink.DeepLink
import app.ui.base.BaseActivity
import app.ui.common.dialogs.fragments.RateAppDialogFragment
import app.ui.base.dialog.SettingsHintDialogFragment
import app.ui.main.InterstitialListener
import app.ui.main.MainViewModel
import app.ui.main.Navigator
import app.ui.main.home.HomeFragment
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.galvavo.mdundoapp.R
import com.galvavo.service.playback.PlaybackService
import com.galvavo.ui.promo.PromoScreenActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity__main.*
import org.json.JSONException

class MainActivity : BaseActivity() {

    companion object {
        /**
         * The "deepLink" extra is added only when a link is given, so callers without one get a
         * plain explicit intent.
         */
        fun createIntent(context: Context, deepLink: DeepLink?): Intent {
            val intent = Intent(context, MainActivity::class.java)
            if (deepLink != null) {
                intent.putExtra("deepLink", deepLink)
            }
            return intent
        }

        /**
         * Dismisses any dialog already held in `errorDialog` before the reference is replaced, so an
         * older one is not left showing untracked. A null message shows as an empty string.
         */
        fun showErrorDialog(mainActivity: MainActivity, message: CharSequence?) {
            mainActivity.dismissErrorDialog()
            mainActivity.errorDialog = AlertDialog.Builder(mainActivity).apply {
                setMessage(message ?: "")
                setNeutralButton("OK", null)
            }.create()
            mainActivity.errorDialog?.show()
        }

        /**
         * The previously held fragment is dismissed before the reference is replaced, so repeated
         * emissions do not pile up tracked copies.
         */
        fun showRateAppDialog(mainActivity: MainActivity) {
            mainActivity.dismissRateAppDialog()
            mainActivity.rateAppDialogFragment = RateAppDialogFragment.newInstance()
            mainActivity.rateAppDialogFragment?.show(mainActivity.supportFragmentManager)
        }

        /**
         * Same rule as showRateAppDialog, applied to the hint dialog.
         */
        fun showSettingsHintDialog(mainActivity: MainActivity) {
            mainActivity.dismissSettingsHintDialog()
            mainActivity.settingsHintDialogFragment = SettingsHintDialogFragment.newInstance()
            mainActivity.settingsHintDialogFragment?.show(mainActivity.supportFragmentManager)
        }
    }

    @Inject lateinit var viewModelFactory: MainViewModel.ViewModelFactory
    @Inject lateinit var galvavoIABHelper: IabHelper
    @Inject lateinit var galvavoAdsManager: BannerAdManager
    @Inject lateinit var galvavoPremiumState: PremiumState

    /**
     * The same instance is passed to bindPlayback in onResume and to unbindPlayback in onDestroy.
     */
    val playbackConnection = PlaybackService.PlaybackServiceConnection()
    /**
     * Both are assigned in onCreate. onActivityResult, onBackPressed, onSaveInstanceState and
     * onRequestPermissionsResult read them and would throw if they ran before that.
     */
    lateinit var navigator: Navigator
    lateinit var viewModel: MainViewModel

    /**
     * Nullable, so the SHOW_AD action and loadInterstitialAd do nothing when no ad object exists.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * These are replaced by the companion show methods and dismissed in onDestroy.
     */
    var errorDialog: AlertDialog? = null
    var rateAppDialogFragment: RateAppDialogFragment? = null
    var settingsHintDialogFragment: SettingsHintDialogFragment? = null

    /**
     * The order of dispatch matters. callbackManager gets the result first, and a true return
     * means it consumed it. Otherwise request code 10101 is handled as a billing result and
     * returns before super, and every other code falls through to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (viewModel.callbackManager.onActivityResult(requestCode, resultCode, data)) {
            return
        }
        if (requestCode == 10101) {
            // Result of an in-app billing purchase flow
            val helper = galvavoIABHelper.billingHelper
            // The helper's own requestCode must also equal the incoming code. If it differs,
            // nothing is reported and the return below still keeps the result from super.
            if (requestCode == helper.requestCode) {
                helper.checkNotDisposed()
                helper.checkSetupDone("handleActivityResult")
                helper.endAsyncOperation()
                // Missing data is reported as code -1002 with no purchase.
                if (data == null) {
                    helper.logError("Null data in IAB activity result.")
                    val result = BillingResult(-1002, "Null data in IAB result")
                    helper.purchaseListener?.onPurchaseFinished(result, null)
                } else {
                    // The !! means an intent with data but no extras throws here. The response
                    // code may arrive as Int or Long. A Long is narrowed with toInt, a missing
                    // value counts as 0, and any other type is logged by class name and then
                    // throws.
                    val responseCodeExtra = data.extras!!.get("RESPONSE_CODE")
                    val responseCode = when (responseCodeExtra) {
                        null -> {
                            helper.logError("Intent with no response code, assuming OK (known issue)")
                            0
                        }
                        is Int -> responseCodeExtra
                        is Long -> responseCodeExtra.toInt()
                        else -> {
                            helper.logError("Unexpected type for intent response code.")
                            helper.logError(responseCodeExtra.javaClass.name)
                            throw RuntimeException(
                                "Unexpected type for intent response code: " + responseCodeExtra.javaClass.name
                            )
                        }
                    }
                    val purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA")
                    val dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE")
                    // There are four outcomes. RESULT_OK with response 0 builds and verifies a
                    // purchase. RESULT_OK with any other response passes that response code to the
                    // listener. RESULT_CANCELED reports -1005, and any other result code reports
                    // -1006. For example, RESULT_OK with response 7 reaches the listener as (7,
                    // null).
                    if (resultCode == Activity.RESULT_OK && responseCode == 0) {
                        if (helper.debugLogging) {
                            Log.d(helper.debugTag, "Successful resultcode from purchase activity.")
                        }
                        helper.logDebug("Purchase data: $purchaseData")
                        helper.logDebug("Data signature: $dataSignature")
                        helper.logDebug("Extras: " + data.extras)
                        helper.logDebug("Expected item type: " + helper.purchasingItemType)
                        // Both strings are required. If either is null, the listener gets -1008
                        // and no purchase.
                        if (purchaseData != null && dataSignature != null) {
                            var purchase: Purchase? = null
                            try {
                                // A JSONException anywhere in this block reports -1002 with a null
                                // purchase. A failed signature reports -1003 but, unlike the other
                                // failures, still hands over the parsed purchase.
                                purchase = Purchase(helper.purchasingItemType, purchaseData, dataSignature)
                                val sku = purchase.sku
                                if (!Security.verifyPurchase(helper.signatureBase64, purchaseData, dataSignature)) {
                                    helper.logError("Purchase signature verification FAILED for sku $sku")
                                    val result = BillingResult(-1003, "Signature verification failed for sku $sku")
                                    helper.purchaseListener?.onPurchaseFinished(result, purchase)
                                    return
                                }
                                if (helper.debugLogging) {
                                    Log.d(helper.debugTag, "Purchase signature successfully verified.")
                                }
                            } catch (e: JSONException) {
                                helper.logError("Failed to parse purchase data.")
                                e.printStackTrace()
                                val result = BillingResult(-1002, "Failed to parse purchase data.")
                                helper.purchaseListener?.onPurchaseFinished(result, null)
                                return
                            }
                            // This line runs only after parsing and verification both succeed, so
                            // purchase is non-null here.
                            helper.purchaseListener?.onPurchaseFinished(BillingResult(0, "Success"), purchase)
                        } else {
                            helper.logError("BUG: either purchaseData or dataSignature is null.")
                            helper.logDebug("Extras: " + data.extras.toString())
                            val result = BillingResult(-1008, "IAB returned null purchaseData or dataSignature")
                            helper.purchaseListener?.onPurchaseFinished(result, null)
                        }
                    } else if (resultCode == Activity.RESULT_OK) {
                        helper.logDebug(
                            "Result code was OK but in-app billing response was not OK: " +
                                BillingHelper.describeResponse(responseCode)
                        )
                        helper.purchaseListener?.onPurchaseFinished(
                            BillingResult(responseCode, "Problem purchashing item."),
                            null
                        )
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        helper.logDebug("Purchase canceled - Response: " + BillingHelper.describeResponse(responseCode))
                        val result = BillingResult(-1005, "User canceled.")
                        helper.purchaseListener?.onPurchaseFinished(result, null)
                    } else {
                        helper.logError(
                            "Purchase failed. Result code: " + Integer.toString(resultCode) +
                                ". Response: " + BillingHelper.describeResponse(responseCode)
                        )
                        val result = BillingResult(-1006, "Unknown purchase response.")
                        helper.purchaseListener?.onPurchaseFinished(result, null)
                    }
                }
            }
            // Every result with the billing request code ends here, whichever branch ran, so
            // super.onActivityResult never sees it.
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The service is bound only when this process's entry has importance at or below
     * IMPORTANCE_FOREGROUND, where lower values mean more important. Binding is skipped if the
     * ActivityManager or the process list is null, or if no entry matches myPid.
     */
    override fun onResume() {
        super.onResume()
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val processes: List<ActivityManager.RunningAppProcessInfo>? = manager?.runningAppProcesses
        val processInfo: ActivityManager.RunningAppProcessInfo? =
            processes?.find { it.pid == Process.myPid() }
        if (processInfo != null && processInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            PlaybackService.bindPlayback(this, playbackConnection)
        }
    }

    override fun onStop() {
        // This pairs with bindPlayback in onStart, so the controls are bound only between start
        // and stop.
        playback_controls_v.unbindPlayback()
        super.onStop()
    }

    override fun onBackPressed() {
        // Pop the back stack while non-root screens remain, otherwise fall back to the home screen
        val backHandled: Boolean
        // Example: the stack [A(root), B, C] contains non-root entries, so C is removed. The stack
        // [A(root)] has none, and its top is not HomeKey, so home replaces it with false as the
        // second argument. Only when the top is HomeKey does the default back handling run.
        if (navigator.backStack.filter { !it.isRoot }.isNotEmpty()) {
            // The copy is taken before the removal, so updateBackStack gets both the previous and
            // the shortened stack.
            val oldStack = ArrayList(navigator.backStack)
            navigator.backStack.removeAt(navigator.backStack.size - 1)
            navigator.updateBackStack(oldStack, navigator.backStack)
            backHandled = true
        } else if (navigator.backStack.lastOrNull() !is HomeFragment.HomeKey) {
            navigator.replace(HomeFragment.newKey(), false)
            backHandled = true
        } else {
            backHandled = false
        }
        if (backHandled) {
            return
        }
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // After setIntent, getIntent returns this new intent. The deep link is then read again and
        // passed to the view model.
        setIntent(intent)
        viewModel.handleEvent(getDeepLink())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity__main)
        Log.e("MAIN", "onCreate")

        // Set before viewModelFactory.create below, so the model is built with the current value.
        viewModelFactory.localMusicScanEnabled = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        viewModel = viewModelFactory.create(this)
        // The Navigator receives savedInstanceState here and writes into outState in
        // onSaveInstanceState, so the two calls pair up across recreation.
        navigator = Navigator(
            supportFragmentManager,
            R.id.content_fl,
            findViewById<AHBottomNavigation>(R.id.navbar_ahbn),
            galvavoPremiumState,
            savedInstanceState,
            object : Navigator.Listener {}
        )
        // Created and first loaded here. loadInterstitialAd and InterstitialListener reload it, and SHOW_AD
        // shows it only once it has loaded.
        interstitialAd = InterstitialAd(this).apply {
            // The ad unit id is read from a string resource through the ads manager's application.
            // The listener holds this activity.
            adUnitId = galvavoAdsManager.application.getString(R.string.interstitial_ad_unit_id)
            adListener = InterstitialListener(this@MainActivity)
        }
        val adRequest = AdRequest.Builder().build()
        interstitialAd?.loadAd(adRequest)

        // Observers registered with this activity as LifecycleOwner receive values only while it
        // is at least STARTED, and they are removed on destroy. While the activity is stopped,
        // only the latest value of each stream is delivered when it returns.
        viewModel.navigationEvents.observe(this, Observer { navigator.replace(it, false) })
        viewModel.rateEvents.observe(this, ActionObserver.create(Action.RATE_APP, this))
        // Request code 44 must match the check in onRequestPermissionsResult, or the result is
        // ignored.
        viewModel.permissionRequests.observe(this, Observer { permissions ->
            ActivityCompat.requestPermissions(
                this,
                permissions,
                44
            )
        })
        viewModel.uriEvents.observe(this, Observer {
            startActivity(Intent(Intent.ACTION_VIEW, it))
        })
        viewModel.playbackScreenEvents.observe(this, ActionObserver.create(Action.OPEN_PLAYLIST, this))
        viewModel.activationStateEvents.observe(this, Observer {
            startActivity(PromoScreenActivity.createIntent(this, it))
        })
        // messageEvents opens the tracked error dialog, and titleEvents shows a short toast.
        viewModel.messageEvents.observe(this, MessageObserver.create(MessageToast.ERROR, this))
        viewModel.titleEvents.observe(this, MessageObserver.create(MessageToast.TOAST, this))
        viewModel.rateDialogEvents.observe(this, ActionObserver.create(Action.SHOW_DIALOG_FRAGMENT1, this))
        viewModel.settingsHintEvents.observe(this, ActionObserver.create(Action.SHOW_DIALOG_FRAGMENT2, this))
        viewModel.loginRequests.observe(this, ActionObserver.create(Action.LOG_IN, this))
        viewModel.premiumEvents.observe(this, ActionObserver.create(Action.SHOW_AD, this))
        // Each value is a pair whose first and second parts are passed to startPlayback in that
        // order.
        viewModel.playbackRequests.observe(this, Observer {
            PlaybackService.startPlayback(
                this,
                it.first,
                it.second
            )
        })
        // These two streams are read through PlaybackService itself rather than the view model.
        // The controls are hidden while playingItem is null.
        PlaybackService.playingItem.observe(this, Observer {
            playback_controls_v.visibility =
                if (it == null) View.GONE else View.VISIBLE
        })
        PlaybackService.result.observe(this, Observer {
            // Nothing opens if the result or the value from consume() is null.
            it?.consume()?.let { promoScreen ->
                startActivity(PromoScreenActivity.createIntent(this, promoScreen))
            }
        })

        // This runs after every observer is registered, so events it raises already have a
        // receiver.
        viewModel.handleEvent(getDeepLink())
    }

    override fun onDestroy() {
        // Unbinding uses the same connection instance that onResume bound. Any dialogs still held
        // are dismissed before super.
        PlaybackService.unbindPlayback(this, playbackConnection)
        errorDialog?.dismiss()
        rateAppDialogFragment?.dismiss()
        settingsHintDialogFragment?.dismiss()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        navigator.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        playback_controls_v.bindPlayback()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The current permission state is read again rather than taken from grantResults, and the
        // view model gets true only if READ_EXTERNAL_STORAGE is granted.
        if (requestCode == 44) {
            viewModel.setLocalMusicScanEnabled(
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            )
        }
    }

    fun dismissSettingsHintDialog() {
        settingsHintDialogFragment?.dismiss()
    }

    fun dismissRateAppDialog() {
        rateAppDialogFragment?.dismiss()
    }

    fun dismissErrorDialog() {
        errorDialog?.dismiss()
    }

    fun loadInterstitialAd() {
        // A fresh default AdRequest is built each time. Nothing happens if interstitialAd is null.
        val adRequest = AdRequest.Builder().build()
        interstitialAd?.loadAd(adRequest)
    }
}
