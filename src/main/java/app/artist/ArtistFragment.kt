/*
 * Shows one artist's screen: a toolbar with a share action, loading, error and content views, and
 * an embedded playlist fragment. The artist arrives in the fragment arguments, either as a
 * serialized Artist or as a bare id; ArtistScreen writes those arguments and onCreate passes them
 * to the view model factory. The observers set up in onViewCreated read the view model that
 * onCreate builds. Each LiveData drives one part of the view: three Booleans toggle visibility,
 * the playlist id swaps the embedded fragment, and a share intent opens a chooser.
 */
package app.artist

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.Nullable
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.model.Artist
import app.playlist.embedded.ContentFragment
import app.ui.main.BaseContentFragment
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.BaseFragment
import com.galvavo.ui.common.view.PlaceholderView
import javax.inject.Inject

/**
 * A [BaseContentFragment] to show artists.
 */
class ArtistFragment : BaseContentFragment() {

    /**
     * Injected; onCreate copies the artist arguments onto it before building the view model.
     */
    @Inject lateinit var viewModelFactory: ArtistViewModel.Factory
    private lateinit var viewModel: ArtistViewModel

    /**
     * Prefers the full Artist's id and falls back to the id string, so an artist with id 7 yields
     * "Artist_7"; with neither argument set, the template prints null and gives "Artist_null".
     */
    @get:Nullable
    override val cacheKey: String?
        get() {
            val artist = arguments?.getSerializable(BUNDLE_ARTIST) as Artist?
            if (artist != null) {
                return "Artist_${artist.id}"
            }
            return "Artist_${arguments?.getString(BUNDLE_ARTIST_ID)}"
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment__artist, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both factory fields must be set before create, because create() reads them when
        // building the view model.
        viewModelFactory.artist = arguments?.getSerializable(BUNDLE_ARTIST) as Artist?
        viewModelFactory.artistId = arguments?.getString(BUNDLE_ARTIST_ID)
        viewModel = viewModelFactory.create(this)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // The share item only asks the view model to share; the intent comes back through
        // getShareIntent below, and no chooser opens unless the view model holds an Artist.
        val toolbar = view!!.findViewById<Toolbar>(R.id.content__toolbar_share).apply {
            inflateMenu(R.menu.menu__artist)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.artist_menu_share -> {
                        viewModel.share()
                        true
                    }
                    else -> false
                }
            }
        }

        viewModel.getShareIntent().observe(viewLifecycleOwner, Observer {
            startActivity(Intent.createChooser(it, "Share artist"))
        })

        // Each of these three observers maps a Boolean straight to VISIBLE or GONE on its own
        // view, so the view model decides which of progress, placeholder and content is shown.
        viewModel.getLoading().observe(viewLifecycleOwner, Observer {
            view!!.findViewById<ProgressBar>(R.id.loading_pb).visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.getError().observe(viewLifecycleOwner, Observer {
            view!!.findViewById<PlaceholderView>(R.id.placeholder_v).visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.getLoaded().observe(viewLifecycleOwner, Observer {
            view!!.findViewById<ConstraintLayout>(R.id.content_cl).visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.getPlaylistId().observe(viewLifecycleOwner, Observer { playlistId ->
            // Add embedded content
            // Replace rather than add, so a repeated emission swaps the embedded fragment instead
            // of stacking another one.
            childFragmentManager.beginTransaction()
                    .replace(R.id.content__fl, ContentFragment.newInstance(playlistId))
                    .commit()
        })
    }

    /**
     * Navigation key carrying an Artist, an artist id, or both; createFragment turns it into an
     * ArtistFragment with matching arguments.
     */
    class ArtistScreen(private val artist: Artist? = null, private val artistId: String? = null) : BaseContentFragment.ScreenKey(), Parcelable {

        /**
         * Creates a new ArtistFragment for the artist or the artist id.
         */
        override fun createFragment(): BaseFragment {
            return ArtistFragment().also {
                // Only non-null values are put, so a screen built by forArtistId leaves
                // BUNDLE_ARTIST absent and the fragment reads null for it.
                it.arguments = Bundle().also { bundle ->
                    artist?.let { bundle.putSerializable(BUNDLE_ARTIST, artist) }
                    artistId?.let { bundle.putString(BUNDLE_ARTIST_ID, artistId) }
                }
            }
        }

        /**
         * Uses the same artist-then-id preference as cacheKey but a lowercase prefix, so an artist
         * with id 7 gives "artist_7" here and "Artist_7" there.
         */
        override val key: String get() {
            val id = artist?.id ?: artistId
            return "artist_$id"
        }

        /**
         * The field order must match createFromParcel, which reads the Serializable first and then
         * the string.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(artist)
            dest.writeString(artistId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ArtistScreen> {
            override fun createFromParcel(parcel: Parcel): ArtistScreen {
                val artist = parcel.readSerializable() as Artist?
                val artistId = parcel.readString()
                return ArtistScreen(artist, artistId)
            }

            override fun newArray(size: Int): Array<ArtistScreen?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {

        const val BUNDLE_ARTIST = "artist"
        const val BUNDLE_ARTIST_ID = "artist_id"

        fun forArtist(artist: Artist): ArtistScreen = ArtistScreen(artist = artist)

        fun forArtistId(artistId: String): ArtistScreen = ArtistScreen(artistId = artistId)

    }
}
