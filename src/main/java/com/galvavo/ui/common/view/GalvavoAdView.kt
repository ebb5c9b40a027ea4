/*
 * Hosts one ad: setAdView first removes every child, including the layout inflated by the
 * constructor, and then adds the given AdView as the only child.
 */
package com.galvavo.ui.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.galvavo.mdundoapp.R
import com.google.android.gms.ads.AdView

/**
 * Container for an ad view
 */
@SuppressLint("Recycle")
class GalvavoAdView
@JvmOverloads
constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

	init {
		inflate(context, R.layout.v__galvavo_ad_view, this)
	}

	fun setAdView(adView: AdView) {
		this.clearViews()
		this.addView(adView)
	}

	fun clearViews() {
		removeAllViews()
	}

}
