/*
 * Hosts a playlist screen: PlaylistScreen.createFragment writes a Type and optional id into the
 * arguments, and onCreate reads them into the injected PlaylistViewModel.Factory to build the view
 * model. The view model's loading, error and loaded flags show or hide the progress bar,
 * placeholder and content container through VisibilityObserver. Each playlist id it emits puts a
 * new ContentFragment into the content container. The companion offers shorthand builders for
 * PlaylistScreen.
 */
package app.browse

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import app.model.Playlist
import app.playlist.embedded.ContentFragment
import app.ui.main.BaseContentFragment
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.BaseFragment
import com.galvavo.ui.common.view.PlaceholderView

class PlaylistFragment : BaseContentFragment() {

    /**
     * Must be assigned before onCreate runs, since onCreate writes type and id into it and then
     * calls create.
     */
    lateinit var viewModelFactory: PlaylistViewModel.Factory

    lateinit var viewModel: PlaylistViewModel

    /**
     * Built from the ID argument only, so screens with the same id but different Type share this
     * key, unlike PlaylistScreen.key, which includes both.
     */
    override val cacheKey: String get() {
        return "playlist_" + (arguments?.getString(ID) ?: "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment__playlist, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Type and id are set on the factory before create, because create reads them; a fragment
        // without a TYPE argument makes this cast throw.
        viewModelFactory.type = arguments?.getSerializable(TYPE) as Type
        viewModelFactory.id = arguments?.getString(ID)

        viewModel = viewModelFactory.create(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are bound to the view lifecycle, so they stop once the view is destroyed, and
        // requireView inside VisibilityObserver has a view whenever they fire.
        viewModel.loading.observe(this.viewLifecycleOwner, VisibilityObserver(0, this))
        viewModel.error.observe(this.viewLifecycleOwner, VisibilityObserver(1, this))
        viewModel.loaded.observe(this.viewLifecycleOwner, VisibilityObserver(2, this))
        // Each playlistId value replaces whatever is in content_fl with a ContentFragment built from
        // it.
        viewModel.playlistId.observe(this.viewLifecycleOwner) { playlistId ->

            childFragmentManager.beginTransaction().apply {
                replace(R.id.content_fl, ContentFragment.newInstance(playlistId))
                commit()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows or hides the view selected by [index]: 0 the progress bar,
     * 1 the placeholder, 2 the content container.
     */
    class VisibilityObserver<T>(private val index: Int, private val fragment: PlaylistFragment) : Observer<T> {
        override fun onChanged(o: T) {
            // Any value that is not a Boolean throws here; an index outside 0 to 2 changes no
            // view.
            val isVisible = o as Boolean
            val visibility = if (isVisible) View.VISIBLE else View.GONE
            when (index) {
                0 -> fragment.requireView().findViewById<ProgressBar>(R.id.loading_pb).visibility = visibility
                1 -> fragment.requireView().findViewById<PlaceholderView>(R.id.placeholder_v).visibility = visibility
                2 -> fragment.requireView().findViewById<FrameLayout>(R.id.content_fl).visibility = visibility
            }
        }
    }

    enum class Type {
        DEFAULT,
        NEW_RELEASES,
        RECOMMENDED
    }

    /**
     * Navigation key whose createFragment stores type and id under the same TYPE and ID keys that
     * onCreate reads back.
     */
    class PlaylistScreen(@JvmField val type: Type, @JvmField val id: String?) : ScreenKey(), Parcelable {
        override fun createFragment(): BaseFragment {
            return PlaylistFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(TYPE, type)
                    putString(ID, this@PlaylistScreen.id)
                }
            }
        }

        /**
         * Uses both fields, so Type.NEW_RELEASES with a null id gives playlist_NEW_RELEASES_null.
         */
        override val key: String
            get() = "playlist_${type}_$id"

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The enum is written by name and then the id; createFromParcel reads them in this
            // same order, so the two methods must change together.
            dest.writeString(type.name)
            dest.writeString(id)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PlaylistScreen> = object : Parcelable.Creator<PlaylistScreen> {
                override fun createFromParcel(source: Parcel): PlaylistScreen {
                    return PlaylistScreen(Type.valueOf(source.readString()!!), source.readString())
                }

                override fun newArray(size: Int): Array<PlaylistScreen?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        private const val TYPE: String = "type"
        private const val ID: String = "id"

        /**
         * forId and forPlaylist both build DEFAULT screens, and DEFAULT is the only Type for which
         * the view model uses the id.
         */
        fun forId(id: String?): PlaylistScreen {
            return create(Type.DEFAULT, id)
        }

        fun create(type: Type, id: String?): PlaylistScreen {
            return PlaylistScreen(type, id)
        }

        fun forPlaylist(playlist: Playlist): PlaylistScreen {
            return create(Type.DEFAULT, playlist.playlistId)
        }
    }
}
