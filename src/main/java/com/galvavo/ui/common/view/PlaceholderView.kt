/*
 * Shows an image, a title and a subtitle from an inflated layout. The setters that take resource
 * ids resolve the string through the context and pass it to the String setters, so both paths end
 * in the same text views.
 */
package com.galvavo.ui.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvavo.mdundoapp.R
import kotlinx.android.synthetic.main.v__placeholder.view.*

@SuppressLint("Recycle")
class PlaceholderView
@JvmOverloads
constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

	init {
		inflate(context, R.layout.v__placeholder, this)
	}

	fun setImage(imageRes: Int) {
		iv.setImageResource(imageRes)
	}

	fun setTitle(textRes: Int) {
		setTitle(context.getString(textRes))
	}

	fun setSubtitle(textRes: Int) {
		setSubtitle(context.getString(textRes))
	}

	// A null text leaves the title view empty.
	fun setTitle(text: String?) {
		title_tv.text = text
	}

	fun setSubtitle(text: String?) {
		subtitle_tv.text = text
	}

}
