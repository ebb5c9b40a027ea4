package ui.decoration.spacing

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces out items horizontally according to a given size.
 * Edges however has half spacing so they'd make up the full size spacing.
 */
class HorizontalSpacingDecoration(private val spacing: Int) : EdgeAwareItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Without an adapter no offsets are set at all.
        parent.adapter ?: return

        // Add spacing betwen items
        if (!isFirstItem(parent, view)) {
            // Each gap gets half from each neighbour so they add up to the full spacing, e.g. 16
            // gives 8 + 8.
            outRect.left = spacing / 2
        }
        if (!isLastItem(parent, view)) {
            outRect.right = spacing / 2
        }
    }
}
