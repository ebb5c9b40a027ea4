/*
 * Displays a genre's playlist, which can be reached either from a Genre object or from a bare id.
 * GenreScreen is the parcelable navigation key. Its createFragment writes whichever value it holds
 * into the arguments, onCreate copies them into viewModelFactory before building the view model,
 * and getTitle reads the same arguments. In onViewCreated, three GenreObserver instances, told
 * apart by index, toggle the progress bar, the placeholder and the content frame. Each playlistId
 * event puts a ContentFragment into the content frame. viewModelFactory must be set before
 * onCreate.
 */
package genre

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import app.model.Genre
import app.playlist.embedded.ContentFragment
import app.ui.main.BaseContentFragment
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.BaseFragment
import com.galvavo.ui.common.view.PlaceholderView

class GenreFragment : BaseContentFragment() {
    lateinit var viewModelFactory: GenreViewModel.GenreViewModelFactory
    private lateinit var viewModel: GenreViewModel

    override fun getTitle(): String {
        // Prefers the genre name and falls back to the id: id "42" with no Genre gives "Genre_42",
        // and with neither argument Kotlin's concatenation yields "Genre_null".
        val genre = arguments?.getSerializable("genre") as Genre?
        return "Genre_" + (genre?.name ?: arguments?.getString("genre_id"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment__genre, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory fields are set before create so the view model's init sees them. Each
        // onCreate overwrites whatever the factory held before.
        viewModelFactory.genre = arguments?.getSerializable("genre") as Genre?
        viewModelFactory.genreId = arguments?.getString("genre_id")
        viewModel = viewModelFactory.create(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Index 0 drives loading_pb, 1 drives placeholder_v and 2 drives content_fl. Observing
        // with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.loading.observe(viewLifecycleOwner, GenreObserver(0, this))
        viewModel.error.observe(viewLifecycleOwner, GenreObserver(1, this))
        viewModel.contentVisible.observe(viewLifecycleOwner, GenreObserver(2, this))

        // Each emission replaces the child of content_fl, so a new playlist id swaps out the
        // previous ContentFragment.
        viewModel.playlistId.observe(viewLifecycleOwner) { playlistId ->
            childFragmentManager.beginTransaction()
                .replace(R.id.content_fl, ContentFragment.newInstance(playlistId)).commit()
        }
    }

    /**
     * The companion factories set exactly one of genre and genreId. key applies the same
     * name-then-id fallback as getTitle, but with a "genre_" prefix.
     */
    data class GenreScreen(val genre: Genre?, val genreId: String?) : BaseContentFragment.ScreenKey(), Parcelable {
        override val key: String get() {
            return "genre_" + (genre?.name ?: genreId)
        }

        override fun createFragment(): BaseFragment {
            val fragment = GenreFragment()
            fragment.arguments = Bundle().apply {
                // Only non-null values are stored, which matches the nullable reads in getTitle
                // and onCreate.
                genre?.let { putSerializable("genre", genre) }
                genreId?.let { putString("genre_id", genreId) }
            }
            return fragment
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes must follow the order createFromParcel reads: the serialized genre first,
            // then genreId.
            parcel.writeSerializable(genre)
            parcel.writeString(genreId)
        }

        override fun describeContents(): Int {
            return 0
        }

        class GenreScreenCreator : Parcelable.Creator<GenreScreen> {
            override fun createFromParcel(source: Parcel): GenreScreen {
                return GenreScreen(source.readSerializable() as Genre?, source.readString())
            }

            override fun newArray(size: Int): Array<GenreScreen?> {
                return arrayOfNulls(size)
            }
        }

        companion object {

            @JvmField
            val CREATOR = GenreScreenCreator()
        }
    }

    /**
     * index selects the view this observer toggles: true makes it VISIBLE and false sets it GONE.
     * Indices other than 0, 1 and 2 change nothing.
     */
    private class GenreObserver(private val index: Int, private val fragment: GenreFragment) : Observer<Boolean> {
        override fun onChanged(visible: Boolean) {
            when (index) {
                0 -> {
                    val pb = fragment.requireView().findViewById<ProgressBar>(R.id.loading_pb)
                    pb.visibility = if (visible) View.VISIBLE else View.GONE
                }
                1 -> {
                    val ph = fragment.requireView().findViewById<PlaceholderView>(R.id.placeholder_v)
                    ph.visibility = if (visible) View.VISIBLE else View.GONE
                }
                2 -> {
                    val fl = fragment.requireView().findViewById<FrameLayout>(R.id.content_fl)
                    fl.visibility = if (visible) View.VISIBLE else View.GONE
                }
            }
        }
    }

    companion object {

        fun create(genre: Genre): GenreScreen {
            return GenreScreen(genre = genre, genreId = null)
        }

        fun createById(id: String): GenreScreen {
            return GenreScreen(genre = null, genreId = id)
        }
    }
}
