/*
 * Each artist is bound by position to a holder inflated from itemLayout. The adapter never changes
 * the list it is given, so getItemCount is just that list's size.
 */
package app.core.ui.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.model.Artist
import com.galvavo.mdundoapp.R

/**
 * Artists as cards of the given item layout (its title_tv shows the name when showTitle); a tap
 * reports the artist.
 */
class CardListAdapter(
    private val items: List<Artist>,
    @LayoutRes private val itemLayout: Int,
    private val showTitle: Boolean,
    private val onClick: (Artist) -> Unit
) : RecyclerView.Adapter<CardListAdapter.CardHolder>() {

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This is null when the item layout has no title_tv, and binding then skips the text.
         */
        val title: TextView? = view.findViewById(R.id.title_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardHolder(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val artist = items[position]
        // Writing null when showTitle is off clears text that a recycled holder kept from an
        // earlier row.
        holder.title?.text = if (showTitle) artist.name else null
        holder.itemView.setOnClickListener { onClick(artist) }
    }

    override fun getItemCount() = items.size
}
