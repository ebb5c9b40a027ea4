package com.galvavo.ui.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.galvavo.mdundoapp.R

/**
 * Image view that tints its drawable from the tiv_tint color state list. On every drawable state
 * change, if the list is stateful, it looks up the color for the current state, falling back to
 * transparent, and applies it as a color filter. setColorFilter(ColorStateList) replaces the list
 * and applies its color at once.
 */
class TintableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    var tintList: ColorStateList? = null ; private set

    init {
        context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyleAttr, 0).apply {
            tintList = getColorStateList(R.styleable.TintableImageView_tiv_tint)
            recycle()
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        if (tintList != null && tintList!!.isStateful) setColorFilter(tintList!!.getColorForState(drawableState, Color.TRANSPARENT))
    }

    fun setColorFilter(tint: ColorStateList) {
        tintList = tint
        super.setColorFilter(tint.getColorForState(drawableState, Color.TRANSPARENT))
    }
}
