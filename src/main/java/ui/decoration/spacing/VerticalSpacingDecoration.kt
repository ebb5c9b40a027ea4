package ui.decoration.spacing

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces out items vertically according to a given size.
 * Edges however has half spacing so they'd make up the full size spacing.
 */
class VerticalSpacingDecoration(private val spacing: Int) : EdgeAwareItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        parent.adapter ?: return

        // Add spacing betwen items
        if (!isFirstItem(parent, view)) {
            // Half above and half below: two adjacent items add up to the full spacing, e.g. 16
            // gives 8 + 8.
            outRect.top = spacing / 2
        }
        if (!isLastItem(parent, view)) {
            outRect.bottom = spacing / 2
        }
    }
}
