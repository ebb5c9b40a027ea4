/*
 * Robolectric tests for three custom views, each built in a context themed with AppTheme. They
 * cover the title and subtitle text of PlaceholderView, the colour filter of TintableImageView
 * following the view's state, and GalvavoAdView keeping only the ad given to it. The tint checks
 * compare against a PorterDuff SRC_ATOP filter built by filter, so they rely on
 * PorterDuffColorFilter comparing equal by colour and mode.
 */
package com.galvavo.ui.common.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galvavo.mdundoapp.R
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommonViewsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun filter(color: Int) = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)

    @Test
    fun placeholderShowsTitleAndSubtitle() {
        val placeholder = PlaceholderView(context)
        placeholder.setTitle("Nothing found")
        placeholder.setSubtitle(R.string.title_search)
        assertEquals("Nothing found", placeholder.findViewById<TextView>(R.id.title_tv).text.toString())
        assertEquals("Search", placeholder.findViewById<TextView>(R.id.subtitle_tv).text.toString())

        // The cast selects the String? overload of setTitle, and a null title leaves the text
        // empty rather than keeping the earlier one.
        placeholder.setTitle(null as String?)
        assertEquals("", placeholder.findViewById<TextView>(R.id.title_tv).text.toString())
    }

    @Test
    fun tintableImageViewTintFollowsState() {
        // The like button of the playback controls takes its tint list from the styleable attribute.
        val parent = ConstraintLayout(context)
        // Because attachToRoot is true, the inflated controls are added to parent, so findViewById
        // on parent reaches the like button.
        LayoutInflater.from(context).inflate(R.layout.v__playback_controls, parent, true)
        val like = parent.findViewById<TintableImageView>(R.id.like_tiv)
        val accent = ContextCompat.getColor(context, R.color.accent)

        like.isActivated = true
        assertEquals(filter(accent), like.colorFilter)
        like.isActivated = false
        assertEquals(filter(Color.WHITE), like.colorFilter)

        // A list set later is applied at once and on each later state change.
        val view = TintableImageView(context)
        // The first entry matches only while selected, and the empty state set matches everything
        // else, so an unselected view takes blue and a selected one takes red.
        view.setColorFilter(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(Color.RED, Color.BLUE)))
        assertEquals(filter(Color.BLUE), view.colorFilter)
        view.isSelected = true
        assertEquals(filter(Color.RED), view.colorFilter)
    }

    @Test
    fun adViewHoldsOnlyTheAdSetIntoIt() {
        val container = GalvavoAdView(context)
        container.addView(TextView(context))
        val ad = AdView(context)
        container.setAdView(ad)
        // Setting the same ad twice still leaves exactly one child, and the TextView added earlier
        // is gone as well.
        container.setAdView(ad)
        assertEquals(1, container.childCount)
        assertSame(ad, container.getChildAt(0))
        container.clearViews()
        assertEquals(0, container.childCount)
    }
}
