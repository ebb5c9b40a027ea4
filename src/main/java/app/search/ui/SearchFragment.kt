/*
 * Shows a search screen whose content is driven entirely by a SearchViewModel: the toolbar
 * SearchView passes queries to the view model, and LiveData observers toggle the loading bar,
 * placeholder, recommendations and results, and feed the list adapters. Song taps from either song
 * list open a details dialog, and each dialog-opening method first dismisses any open child
 * dialog, so at most one is shown. The banner ad is attached in onViewCreated and detached in
 * onDestroyView. The nested Key is a parcelable screen key that carries no data and recreates this
 * fragment.
 */
package app.search.ui

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.BannerAdManager
import app.model.Playlist
import app.model.Song
import app.core.ui.common.adapter.CardListAdapter
import app.core.ui.common.adapter.PlaylistAdapter
import app.ui.common.dialogs.fragments.AddToPlaylistDialogFragment
import app.ui.common.details.song.SongDetailsFragment
import app.ui.common.dialogs.fragments.AlbumFragment
import app.ui.main.BaseContentFragment
import app.ui.main.search.viewmodel.SearchViewModel
import app.ui.main.search.viewmodel.SearchViewModelFactory
import ui.decoration.spacing.HorizontalSpacingDecoration
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.BaseFragment
import kotlinx.android.synthetic.main.fragment__search.*

class SearchFragment : BaseContentFragment(), SongDetailsFragment.Listener, AlbumFragment.Listener {

  // Detaches the banner from ads_v before super.onDestroyView, mirroring the attach in
  // onViewCreated.
  override fun onDestroyView() {
    galvavoAdsManager.detachView(ads_v)
    super.onDestroyView()
  }

  override fun getTitle(): String {
    return getString(R.string.title_search)
  }

  // viewModelFactory and galvavoAdsManager are public lateinit and must be assigned from outside
  // before onCreate and onViewCreated respectively, or access throws
  // UninitializedPropertyAccessException.
  lateinit var viewModelFactory: SearchViewModelFactory
  private lateinit var viewModel: SearchViewModel
  lateinit var galvavoAdsManager: BannerAdManager
  // Both adapters are built in onViewCreated, which runs before onResume, so the lifecycle
  // forwarding in onResume and onPause finds them initialised.
  private lateinit var recommendationsPlaylistAdapter: PlaylistAdapter
  private lateinit var resultsPlaylistAdapter: PlaylistAdapter
  // References to the open dialogs, kept so releaseChildFragments can dismiss them.
  private var songDetailsFragment: SongDetailsFragment? = null
  private var albumFragment: AlbumFragment? = null
  private var addToPlaylistFragment: AddToPlaylistDialogFragment? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // viewModelFactory must be assigned before this point, and viewModel must exist before onViewCreated
    // registers its observers.
    viewModel = viewModelFactory.create(this)
  }

  override fun onResume() {
    super.onResume()
    recommendationsPlaylistAdapter.onResume()
    resultsPlaylistAdapter.onResume()
  }

  // Adapters are paused before super.onPause, the reverse of the order used in onResume.
  override fun onPause() {
    recommendationsPlaylistAdapter.onPause()
    resultsPlaylistAdapter.onPause()
    super.onPause()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment__search, container, false)
  }

  // Replaces any open dialog with the add-to-playlist dialog for this song, passing null as its
  // first argument.
  override fun showPlaylist(song: Song) {
    releaseChildFragments()
    addToPlaylistFragment = AddToPlaylistDialogFragment.newInstance(null, song)
    addToPlaylistFragment?.show(childFragmentManager)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    galvavoAdsManager.attachView(ads_v)

    toolbar_sv.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning true marks the submit as handled by this listener.
        viewModel.search(query)
        return true
      }

      override fun onQueryTextChange(query: String?): Boolean {
        // Clearing the query goes back to the recommendations; a search runs on submit.
        if (query.isNullOrEmpty()) viewModel.search(query)
        return true
      }
    })
    // Trending artists
    recommendations__trending_artists_rv.apply {
      // The margin_2x dimension becomes the horizontal gap between artist cards.
      val spacing = this.context.resources.getDimensionPixelSize(R.dimen.margin_2x)
      this.addItemDecoration(HorizontalSpacingDecoration(spacing))
      layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
    // Trending songs
    recommendations__trending_songs_rv.apply {
      layoutManager = LinearLayoutManager(context)
      addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
      // Taps in the trending list and the results list both go to showSongDetails with the tapped
      // song and its playlist.
      recommendationsPlaylistAdapter = PlaylistAdapter(context) { song, playlist -> showSongDetails(song, playlist) }
      adapter = recommendationsPlaylistAdapter
    }
    // Results
    results_rv.apply {
      layoutManager = LinearLayoutManager(context)
      addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
      resultsPlaylistAdapter = PlaylistAdapter(context) { song, playlist -> showSongDetails(song, playlist) }
      adapter = resultsPlaylistAdapter
    }

    // "Loading" state Handler
    viewModel.loading.observe(viewLifecycleOwner) { visible ->
      loading_pb.isVisible = visible
    }

    // "Placeholder" state Handler
    viewModel.placeholderVisible.observe(viewLifecycleOwner) { visible ->
      placeholder_v.isVisible = visible
    }

    // Placeholder Icon State Handler
    viewModel.placeholderIcon.observe(viewLifecycleOwner) { icon ->
      placeholder_v.setImage(icon)
    }

    // Placeholder Title State Handler
    viewModel.placeholderTitle.observe(viewLifecycleOwner) { title ->
      placeholder_v.setTitle(title)
    }

    // Placeholder Message State Handler
    viewModel.placeholderSubtitle.observe(viewLifecycleOwner) { subtitle ->
      placeholder_v.setSubtitle(subtitle)
    }

    // "Recommendations" State Handler
    viewModel.recommendationsVisible.observe(viewLifecycleOwner) { visible ->
      recommendations_nsv.isVisible = visible
    }

    // "Trending Artists" State Handler
    viewModel.trendingArtists.observe(viewLifecycleOwner) { trendingArtists ->
      if (trendingArtists.isNullOrEmpty()) {
        // A null or empty list hides the header and list and drops the adapter, so no stale cards
        // remain.
        recommendations__trending_artists_tv.isVisible = false
        recommendations__trending_artists_rv.isVisible = false
        recommendations__trending_artists_rv.adapter = null
      } else {
        recommendations__trending_artists_tv.isVisible = true
        recommendations__trending_artists_rv.isVisible = true
        // A new CardListAdapter is created on every non-empty emission instead of updating the
        // existing one.
        recommendations__trending_artists_rv.adapter = CardListAdapter(trendingArtists,
                R.layout.vh__grid__card_horizontal, true
        ) { artist ->
          navigator.showArtist(artist)
        }
      }
    }

    // "Trending Songs" State Handler
    viewModel.trendingPlaylist.observe(viewLifecycleOwner) { trendingPlaylist ->
      if (trendingPlaylist != null) {
        recommendations__trending_songs_tv.isVisible = true
        recommendations__trending_songs_rv.isVisible = true
        // The adapter gets the new playlist only when it is non-null; a null emission hides the
        // section but leaves the previous playlist in the adapter.
        recommendationsPlaylistAdapter.setPlaylist(trendingPlaylist)
      } else {
        recommendations__trending_songs_tv.isVisible = false
        recommendations__trending_songs_rv.isVisible = false
      }
    }

    // "Search Results" State Handler
    viewModel.resultsVisible.observe(viewLifecycleOwner) { visible ->
      results_rv.isVisible = visible
    }

    // "Search Results" Playlist State Handler
    viewModel.resultsPlaylist.observe(viewLifecycleOwner) { resultsPlaylist ->
      resultsPlaylistAdapter.setPlaylist(resultsPlaylist)
    }
  }

  // dismissAllowingStateLoss does not throw when state is already saved; the fields keep their
  // references after dismissal.
  override fun releaseChildFragments() {
    songDetailsFragment?.dismissAllowingStateLoss()
    albumFragment?.dismissAllowingStateLoss()
    addToPlaylistFragment?.dismissAllowingStateLoss()
  }

  private fun showSongDetails(song: Song, playlist: Playlist?) {
    releaseChildFragments()
    // playlistId is null when the song did not come with a playlist.
    songDetailsFragment = SongDetailsFragment.newInstance(song, playlist?.playlistId)
    songDetailsFragment?.show(childFragmentManager)
  }

  override fun showAlbum(song: Song) {
    releaseChildFragments()
    albumFragment = AlbumFragment.newInstance(song)
    albumFragment?.show(childFragmentManager)
  }

  // The key string is always "root_search" and createFragment returns a new SearchFragment each
  // time.
  class Key : BaseContentFragment.ScreenKey(true) {

    override val key: String get() {
      return "root_search"
    }

    override fun createFragment(): BaseFragment {
      return SearchFragment()
    }

    override fun describeContents(): Int {
      return 0
    }

    /**
     * Key has no fields, so only a marker int is written; createFromParcel returns a new Key when
     * the marker is nonzero (1 here) and null when it is 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(1)
    }

    companion object {
      @JvmField val CREATOR = object : Parcelable.Creator<Key> {
        override fun createFromParcel(src: Parcel): Key? {
          return if (src.readInt() != 0) {
            Key()
          } else {
            null
          }
        }

        // Returns an array of the requested size filled with nulls, as Parcelable.Creator
        // requires.
        override fun newArray(size: Int): Array<Key?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

  companion object {
    /**
     * Each call returns a fresh Key; since it holds no state, all keys are interchangeable.
     */
    fun newKey(): Key {
      return Key()
    }
  }
}
