// Stand-in for AHBottomNavigation (not served for AndroidX): a bottom bar of tabs that reports the selected one.
package com.aurelhubert.ahbottomnavigation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class AHBottomNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Returns false to refuse the selection. */
    fun interface OnTabSelectedListener {
        fun onTabSelected(position: Int, wasSelected: Boolean): Boolean
    }

    private val items = ArrayList<AHBottomNavigationItem>()
    private var listener: OnTabSelectedListener? = null
    /**
     * Starts at -1, so getCurrentItem reports no tab until one is chosen; the library starts its
     * current item at 0.
     */
    private var current = -1

    init {
        orientation = HORIZONTAL
    }

    fun addItem(item: AHBottomNavigationItem) {
        items.add(item)
        val position = items.size - 1
        addView(TextView(context).apply {
            text = item.title
            gravity = Gravity.CENTER
            setCompoundDrawablesWithIntrinsicBounds(0, item.drawableRes, 0, 0)
            setOnClickListener { setCurrentItem(position, true) }
        }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    fun removeAllItems() {
        items.clear()
        removeAllViews()
        current = -1
    }

    fun getItemsCount(): Int = items.size

    fun getItem(position: Int): AHBottomNavigationItem = items[position]

    fun getCurrentItem(): Int = current

    fun setOnTabSelectedListener(listener: OnTabSelectedListener?) {
        this.listener = listener
    }

    fun setCurrentItem(position: Int) = setCurrentItem(position, true)

    /** Selects a tab; with useCallback the listener is asked first. Positions out of range are ignored. */
    fun setCurrentItem(position: Int, useCallback: Boolean) {
        // Returns silently here, where the library first logs a warning.
        if (position !in items.indices) return
        if (useCallback && listener?.onTabSelected(position, position == current) == false) return
        current = position
        for (i in 0 until childCount) getChildAt(i).isSelected = i == position
    }
}
