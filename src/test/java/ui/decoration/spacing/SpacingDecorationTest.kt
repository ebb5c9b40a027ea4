/*
 * Lays out a 100×500 RecyclerView with a vertical LinearLayoutManager and three items at least 10
 * pixels tall. It then asks a VerticalSpacingDecoration and a HorizontalSpacingDecoration, both
 * built with 16, for the offsets of each child.
 */
package ui.decoration.spacing

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SpacingDecorationTest {

    @Test
    fun edgesGetNoSpacingAndInnerItemsHalfEachSide() {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply { minimumHeight = 10 }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 3
        }
        // Measuring and laying out first makes the RecyclerView create its children; without that
        // step, getChildAt below would find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 100, 500)
        val vertical = VerticalSpacingDecoration(16)
        val horizontal = HorizontalSpacingDecoration(16)
        val offsets = (0 until 3).map { i ->
            val v = Rect().also { vertical.getItemOffsets(it, list.getChildAt(i), list, RecyclerView.State()) }
            val h = Rect().also { horizontal.getItemOffsets(it, list.getChildAt(i), list, RecyclerView.State()) }
            listOf(v.top, v.bottom, h.left, h.right)
        }
        // With spacing 16, the first item gets 0 before and 8 after, the middle item 8 on each
        // side, and the last 8 before and 0 after, so neighbours end up 16 apart. Vertical results
        // use top and bottom, horizontal ones left and right.
        assertEquals(listOf(listOf(0, 8, 0, 8), listOf(8, 8, 8, 8), listOf(8, 0, 8, 0)), offsets)
    }
}
