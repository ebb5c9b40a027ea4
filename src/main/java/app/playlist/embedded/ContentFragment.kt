/*
 * Hosts a banner and an embedded playlist fragment for one playlist id. newInstance stores the id
 * in the arguments. onViewCreated attaches the banner view and, on first creation only, adds the
 * child playlist fragment. onDestroyView detaches the same banner view.
 */
package app.playlist.embedded

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.BannerAdManager
import app.ui.common.dialogs.fragments.EmbeddedPlaylistFragment
import app.ui.main.BaseContentFragment
import app.ui.main.content.viewmodel.ContentViewModelFactory
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.view.GalvavoAdView
import javax.inject.Inject

/**
 * The content a screen embeds for its playlist: a banner and the playlist (header, menu, songs).
 */
class ContentFragment : BaseContentFragment() {

    /**
     * Attached to the banner view in onViewCreated and detached from it in onDestroyView, so each
     * attach has a matching detach.
     */
    @Inject lateinit var bannerAdManager: BannerAdManager
    @Inject lateinit var viewModelFactory: ContentViewModelFactory

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment__content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bannerAdManager.attachView(view.findViewById<GalvavoAdView>(R.id.content__ads_v))
        // After recreation the child fragment manager restores the playlist fragment itself, so
        // replacing it again would throw away its restored state.
        if (savedInstanceState == null) {
            // The !! throws if the fragment was built without newInstance, the only place in this
            // class that sets ARG_PLAYLIST_ID.
            childFragmentManager.beginTransaction()
                .replace(R.id.content__playlist_fl, EmbeddedPlaylistFragment.newInstance(requireArguments().getString(ARG_PLAYLIST_ID)!!))
                .commit()
        }
    }

    override fun onDestroyView() {
        // Runs before super while the view still exists; requireView would throw once the view is
        // gone.
        bannerAdManager.detachView(requireView().findViewById<GalvavoAdView>(R.id.content__ads_v))
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PLAYLIST_ID = "playlist_id"

        fun newInstance(playlistId: String) = ContentFragment().apply {
            arguments = Bundle().apply { putString(ARG_PLAYLIST_ID, playlistId) }
        }
    }
}
