/*
 * Shows a promotion passed in through an intent extra and closes on either of its two buttons.
 * onCreate reads the serialized PromoScreen, closes straight away if it is missing, logs a "show"
 * event, and fills the image, HTML title and subtitle, and the button label. The action button
 * logs a "click", opens the promotion's deep link if it parses, and then closes. The skip button
 * only closes. createIntent builds the intent that carries the extra.
 */
package com.galvavo.ui.promo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.koushikdutta.ion.Ion
import app.model.PromoScreen
import app.deeplink.DeepLink
import app.ui.base.BaseActivity
import com.galvavo.deeplinking.DeepLinkDispatchActivity
import com.galvavo.mdundoapp.R

class PromoScreenActivity : BaseActivity() {

    var promoScreen: PromoScreen? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity__promo_screen)

        // If the extra is absent or null, promoScreen stays null.
        if (intent.getSerializableExtra("promo_screen") != null) {
            promoScreen = intent.getSerializableExtra("promo_screen") as PromoScreen
        }

        // Returning here keeps the later non-null assertions from running on a missing promotion.
        if (promoScreen == null) {
            finish()
            return
        }

        analyticsLogger.logPromoScreen("show", promoScreen!!.title)

        val iv = findViewById<ImageView>(R.id.promo_iv)
        Ion.with(this).load("GET", promoScreen!!.image).intoImageView(iv)

        val title = findViewById<TextView>(R.id.promo_title)
        title.text = Html.fromHtml(promoScreen!!.title)

        val subTitle = findViewById<TextView>(R.id.promo_subtitle)
        // A null subtitle becomes empty text, and a blank one is made INVISIBLE, which still keeps
        // its layout space.
        subTitle.text = Html.fromHtml(promoScreen!!.subtitle ?: "")
        subTitle.visibility = if (promoScreen!!.subtitle.isNullOrBlank()) View.INVISIBLE else View.VISIBLE

        val actionButton = findViewById<Button>(R.id.promo_action_btn)
        actionButton.text = promoScreen!!.button
        // Code 0 marks the action button and code 1 marks the skip button.
        findViewById<Button>(R.id.promo_action_btn).setOnClickListener(ClickListener(0, this))

        val skipBtn = findViewById<TextView>(R.id.promo_skip_btn)
        // The skip button is shown only when skip is exactly true, and null hides it.
        skipBtn.visibility = if (promoScreen!!.skip == true) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.promo_skip_btn).setOnClickListener(ClickListener(1, this))
    }

    /**
     * Picks the behaviour from which: 0 runs the action and 1 only closes the screen.
     */
    internal class ClickListener(private val which: Int, private val activity: PromoScreenActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            when (which) {
                0 -> {
                    // Any failure in logging, parsing or starting the activity is swallowed, so
                    // the screen still closes below.
                    runCatching {
                        activity.analyticsLogger.logPromoScreen("click", activity.promoScreen!!.title)
                        val deepLink = DeepLink.parse(activity.promoScreen!!.action)
                        // A link that does not parse opens nothing.
                        if (deepLink != null) {
                            activity.startActivity(
                                DeepLinkDispatchActivity.createIntent(activity, null, null, deepLink))
                        }
                    }

                    activity.finish()
                    return
                }
                1 -> {
                    activity.finish()
                    return
                }
                else -> throw NullPointerException()
            }
        }
    }

    companion object {

        /**
         * Passing null builds an intent that makes the activity finish as soon as it is created.
         */
        fun createIntent(context: Context, promoScreen: PromoScreen?): Intent {
            val intent = Intent(context, PromoScreenActivity::class.java)
            intent.putExtra("promo_screen", promoScreen)
            return intent
        }
    }
}
