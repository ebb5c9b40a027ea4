package app.ui.main.browse

import android.os.Parcel
import android.os.Parcelable
import app.browse.PlaylistFragment
import app.ui.main.BaseContentFragment.ScreenKey
import com.galvavo.ui.common.BaseFragment

/**
 * The browse tab. Its screen is the browse package's playlist screen on the new releases, which
 * the injector serves; this names it as a tab (a root key) of its own.
 */
class BrowseFragment {

    class BrowseKey : ScreenKey(true) {
        override val key = "root_browse"

        override fun createFragment(): BaseFragment =
            PlaylistFragment.create(PlaylistFragment.Type.NEW_RELEASES, null).createFragment()

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {}

        companion object CREATOR : Parcelable.Creator<BrowseKey> {
            override fun createFromParcel(source: Parcel) = BrowseKey()
            override fun newArray(size: Int) = arrayOfNulls<BrowseKey>(size)
        }
    }

    companion object {
        fun newInstance(): ScreenKey = BrowseKey()
    }
}
