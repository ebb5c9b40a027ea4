/*
 * Shows the library tab: two lists of titles, recent songs and synced playlists, fed by the
 * library view model, and a child section chosen once from the id argument. LibraryKey carries
 * that id inside its key string, so each id is a separate root screen in the Navigator.
 */
package app.ui.main.library

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.main.BaseContentFragment
import app.ui.main.MainViewModel
import app.ui.main.library.playlists.MyPlaylistsFragment
import app.ui.main.library.songs.LibraryArtistsFragment
import app.ui.main.library.viewmodel.LibraryViewModelFactory
import com.galvavo.mdundoapp.R

/**
 * The library tab: the recently played songs, the synced playlists, and one section below them,
 * the artists for the id "artists", the user's playlists otherwise.
 */
class LibraryFragment : BaseContentFragment() {
    lateinit var viewModelFactory: LibraryViewModelFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment__library, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = viewModelFactory.create(this)
        viewModel.recentSongs.observe(viewLifecycleOwner) { show(view.findViewById(R.id.library__recent_ll), it) }
        viewModel.syncedPlaylists.observe(viewLifecycleOwner) { show(view.findViewById(R.id.library__playlists_ll), it) }
        // Runs only on a first creation; after recreation the child fragment manager restores the
        // section it had, and replacing again would build a new one.
        if (savedInstanceState == null) {
            // Any id other than "artists" gives the playlists section, including the empty id the
            // bottom bar passes and a missing argument.
            val section = if (arguments?.getString(ID) == "artists") LibraryArtistsFragment() else MyPlaylistsFragment()
            childFragmentManager.beginTransaction().replace(R.id.library__section_fl, section).commit()
        }
    }

    private fun show(list: LinearLayout, titles: List<String?>) {
        list.removeAllViews()
        titles.forEach { list.addView(TextView(list.context).apply { text = it }) }
    }

    override fun getScreenName() = "library"

    /** The library tab's key: a root, one for each section the id picks. */
    class LibraryKey(val id: String?) : ScreenKey(true) {
        /**
         * For example, "artists" gives root_library_artists, "" gives root_library_, and null
         * gives root_library_null.
         */
        override val key = "root_library_$id"

        override fun createFragment(): com.galvavo.ui.common.BaseFragment =
            LibraryFragment().apply { arguments = Bundle().apply { putString(ID, this@LibraryKey.id) } }

        override fun describeContents() = 0

        /**
         * Writes only the id; createFromParcel reads it back, so the key and its section survive
         * saved state.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(id)

        companion object CREATOR : Parcelable.Creator<LibraryKey> {
            override fun createFromParcel(source: Parcel) = LibraryKey(source.readString())
            override fun newArray(size: Int) = arrayOfNulls<LibraryKey>(size)
        }
    }

    companion object {
        private const val ID = "lib_id"

        fun newInstance(id: String): ScreenKey = LibraryKey(id)
    }
}
