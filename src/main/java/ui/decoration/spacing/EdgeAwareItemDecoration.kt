package ui.decoration.spacing

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Decorations that add spacing between items shouldn't take place at the beginning or end of the
 * list. This is the parent class to take care of that.
 */
abstract class EdgeAwareItemDecoration : RecyclerView.ItemDecoration() {
    fun isFirstItem(parent: RecyclerView, view: View): Boolean {
        return parent.getChildAdapterPosition(view) == 0
    }

    fun isLastItem(parent: RecyclerView, view: View): Boolean {
        // With no adapter the count falls back to -1, so this compares against -2 and no view
        // counts as last.
        return parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: -1) - 1
    }
}
