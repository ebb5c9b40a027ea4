/*
 * Shows the home tab: a fixed link to the recommended playlist and a list of titles rebuilt
 * whenever the home view model's playlists change. Each tapped title navigates to its playlist
 * through the main view model. HomeKey names the tab as a root screen for the Navigator, and
 * newKey is how callers get it.
 */
package app.ui.main.home

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.browse.PlaylistFragment
import app.ui.main.BaseContentFragment
import app.ui.main.MainViewModel
import app.ui.main.home.viewmodel.HomeViewModelFactory
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.BaseFragment

/**
 * The home tab: the songs recommended for the user, then the playlists the server suggests, each
 * opening its playlist screen.
 */
class HomeFragment : BaseContentFragment() {
    /**
     * Set from outside before onViewCreated runs, where it is read to build the view model.
     */
    lateinit var viewModelFactory: HomeViewModelFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment__home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.home__recommended_tv).setOnClickListener {
            mainViewModelFactory.create(requireActivity()).navigate(PlaylistFragment.create(PlaylistFragment.Type.RECOMMENDED, null))
        }
        val list = view.findViewById<LinearLayout>(R.id.home__playlists_ll)
        // Each emission clears the list before adding rows, so a second emission replaces the rows
        // instead of appending to them.
        viewModelFactory.create(this).playlists.observe(viewLifecycleOwner) { playlists ->
            list.removeAllViews()
            playlists.forEach { playlist ->
                list.addView(TextView(list.context).apply {
                    text = playlist.title
                    setOnClickListener {
                        mainViewModelFactory.create(requireActivity()).navigate(PlaylistFragment.forId(playlist.playlistId))
                    }
                })
            }
        }
    }

    override fun getScreenName() = "home"

    /** The home tab's key: a root. */
    class HomeKey : ScreenKey(true) {
        /**
         * A constant key makes every HomeKey the same screen, so the Navigator keeps at most one.
         */
        override val key = "root_home"

        override fun createFragment(): BaseFragment = HomeFragment()

        override fun describeContents() = 0

        /**
         * Nothing is written because the key carries no state; createFromParcel builds a fresh
         * one.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {}

        companion object CREATOR : Parcelable.Creator<HomeKey> {
            override fun createFromParcel(source: Parcel) = HomeKey()
            override fun newArray(size: Int) = arrayOfNulls<HomeKey>(size)
        }
    }

    companion object {
        fun newKey(): ScreenKey = HomeKey()
    }
}
