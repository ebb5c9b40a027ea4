/*
 * Shows the details screen for one news article, identified by an integer id. The id travels in a
 * parcelable screen key, then in the fragment's argument Bundle, and in onCreate it is handed to
 * the injected factory to build the view model. onViewCreated attaches the banner ad view and
 * subscribes to the view model's LiveData. Visibility observers switch the spinner, placeholder
 * and content between VISIBLE and GONE, and field observers fill in the title, header image and
 * HTML body. The injected fields must be set before onCreate, and onDestroyView detaches the same
 * ad view that onViewCreated attached.
 */
package app.news.details

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import app.core.BannerAdManager
import app.ui.main.BaseContentFragment
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.BaseFragment
import com.galvavo.ui.common.view.GalvavoAdView
import com.galvavo.ui.common.view.PlaceholderView
import com.koushikdutta.ion.Ion
import javax.inject.Inject

class NewsDetailsFragment : BaseContentFragment() {

    @Inject
    lateinit var viewModelFactory: NewsDetailsViewModel.NewsDetailsViewModelFactory
    @Inject
    lateinit var adsManager: BannerAdManager

    private lateinit var viewModel: NewsDetailsViewModel

    companion object {
        /**
         * Bundle key that createFragment writes and onCreate reads, so both sides must use this
         * same constant.
         */
        private const val ARG_NEWS_ITEM_ID: String = "news_item_id"

        fun screen(newsItemId: Int): NewsDetailsScreen = NewsDetailsScreen(newsItemId)
    }

    class NewsDetailsScreen(private val newsItemId: Int) : BaseContentFragment.ScreenKey() {
        /**
         * Each article gets its own key, so id 42 gives "news_details_42".
         */
        override val key: String get() = "news_details_${newsItemId}"

        override fun createFragment(): BaseFragment {
            return NewsDetailsFragment().apply {
                arguments = Bundle().apply { putInt(ARG_NEWS_ITEM_ID, newsItemId) }
            }
        }

        /**
         * Only the id is written, and createFromParcel reads it back with readInt. The flags
         * argument is ignored.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(newsItemId)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<NewsDetailsScreen> {
            override fun createFromParcel(parcel: Parcel): NewsDetailsScreen {
                return NewsDetailsScreen(parcel.readInt())
            }

            override fun newArray(size: Int): Array<out NewsDetailsScreen?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun onDestroyView() {
        // requireView still works here because the view is not released until after this callback.
        // Detaching comes before super so the ad manager can let go of the view while it still
        // exists.
        adsManager.detachView(requireView().findViewById<GalvavoAdView>(R.id.content__ads_v))
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment__news_detail, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory keeps state, so setNewsItemId has to run before create(this). The !! throws
        // if the fragment was created without arguments, because only createFragment puts the id
        // into the Bundle.
        viewModel = viewModelFactory.setNewsItemId(arguments?.getInt(ARG_NEWS_ITEM_ID)!!).create(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adsManager.attachView(requireView().findViewById<GalvavoAdView>(R.id.content__ads_v))

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // The observers are bound to viewLifecycleOwner, so they stop getting updates once the
        // view is destroyed and no longer call requireView after that.
        viewModel.getLoading().observe(viewLifecycleOwner, DetailsVisibilityObserver(R.id.loading_pb, fragment = this))
        viewModel.getPlaceholderVisible().observe(viewLifecycleOwner, DetailsVisibilityObserver(R.id.placeholder_v, fragment = this))
        viewModel.getContentVisible().observe(viewLifecycleOwner, DetailsVisibilityObserver(R.id.content_nsv, fragment = this))

        viewModel.getTitle().observe(viewLifecycleOwner, DetailsFieldObserver(DetailsFieldObserver.DETAIL_TITLE, fragment = this))
        viewModel.getImageUrl().observe(viewLifecycleOwner, DetailsFieldObserver(DetailsFieldObserver.DETAIL_IMAGE, fragment = this))
        viewModel.getBody().observe(viewLifecycleOwner, DetailsFieldObserver(DetailsFieldObserver.DETAIL_BODY, fragment = this))
    }

    private class DetailsVisibilityObserver(
        @IdRes private val id: Int,
        private val fragment: NewsDetailsFragment
    ) : Observer<Boolean> {
        override fun onChanged(value: Boolean?) {
            // A null value counts as false, so the view is hidden with GONE. GONE also removes the
            // view from layout.
            val visibility: Int = if (value == true) View.VISIBLE else View.GONE
            // An id that is not one of these three views is ignored.
            when(id) {
                R.id.loading_pb -> fragment.requireView().findViewById<ProgressBar>(R.id.loading_pb).visibility = visibility
                R.id.placeholder_v -> fragment.requireView().findViewById<PlaceholderView>(R.id.placeholder_v).visibility = visibility
                R.id.content_nsv -> fragment.requireView().findViewById<NestedScrollView>(R.id.content_nsv).visibility = visibility
            }
        }
    }

    private class DetailsFieldObserver(
        private val detailId: Int,
        private val fragment: NewsDetailsFragment
    ) : Observer<String> {

        /**
         * The DETAIL_* constants are only tags that pick a branch. They just need to be distinct,
         * and their numeric order means nothing.
         */
        override fun onChanged(value: String?) {
            when (detailId) {
                DETAIL_TITLE -> fragment.requireView().findViewById<TextView>(R.id.content__title_tv).text = value
                // A null body leaves the current text as it is. Html.fromHtml turns the markup
                // into styled text.
                DETAIL_BODY -> value?.let {
                    fragment.requireView().findViewById<TextView>(R.id.content__body_tv).text = Html.fromHtml(it)
                }
                // Ion loads the URL into the image view asynchronously.
                DETAIL_IMAGE -> Ion.with(fragment.requireView().findViewById<ImageView>(R.id.content__image_iv)).load(value)
            }
        }

        companion object {
            const val DETAIL_TITLE = 0
            const val DETAIL_BODY = 2
            const val DETAIL_IMAGE = 1
        }

    }
}
