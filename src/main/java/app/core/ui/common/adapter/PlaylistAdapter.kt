package app.core.ui.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.PlaylistWithSongs
import app.model.Song

/**
 * The songs of a playlist as rows of title and artist; a tap reports the song and its playlist.
 */
class PlaylistAdapter(
    private val context: Context,
    private val onClick: (Song, app.model.Playlist?) -> Unit
) : RecyclerView.Adapter<PlaylistAdapter.SongHolder>() {

    private var playlist: PlaylistWithSongs? = null

    class SongHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val artist: TextView = view.findViewById(android.R.id.text2)
    }

    fun setPlaylist(playlist: PlaylistWithSongs?) {
        this.playlist = playlist
        notifyDataSetChanged()
    }

    // The rows hold no live sources, so there is nothing to start or stop with the screen.
    fun onResume() {}

    fun onPause() {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SongHolder(
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)
    )

    override fun onBindViewHolder(holder: SongHolder, position: Int) {
        val song = playlist!!.songs[position]
        holder.title.text = song.title
        holder.artist.text = song.artist?.name
        holder.itemView.setOnClickListener { onClick(song, playlist?.playlist) }
    }

    override fun getItemCount() = playlist?.songs?.size ?: 0
}
