/*
 * Lists news titles as TextViews filled from NewsViewModel's LiveData. Each click navigates to
 * that article's details screen through the main view model. NewsKey is the parcelable key for the
 * news root screen. It carries no fields, so writing it writes nothing and reading it builds a
 * fresh key; newKey hands one to callers.
 */
package app.ui.main.news

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.news.details.NewsDetailsFragment
import app.ui.main.BaseContentFragment
import app.ui.main.news.viewmodel.NewsViewModelFactory
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.BaseFragment

/**
 * The news: the server's articles by title, each opening its article screen.
 */
class NewsFragment : BaseContentFragment() {
    /**
     * lateinit: must be assigned before onViewCreated.
     */
    lateinit var viewModelFactory: NewsViewModelFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment__news, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looked up once and captured by the observer below.
        val list = view.findViewById<LinearLayout>(R.id.news__list_ll)
        // On each emission the list is cleared and refilled. Observing on viewLifecycleOwner drops
        // the observer together with the view.
        viewModelFactory.create(this).news.observe(viewLifecycleOwner) { news ->
            list.removeAllViews()
            news.forEach { item ->
                list.addView(TextView(list.context).apply {
                    text = item.title
                    setOnClickListener {
                        // Created against the host activity on every click; the article is picked
                        // by its id.
                        mainViewModelFactory.create(requireActivity()).navigate(NewsDetailsFragment.screen(item.id))
                    }
                })
            }
        }
    }

    override fun getScreenName() = "news"

    /** The news tab's key: a root. */
    class NewsKey : ScreenKey(true) {
        /**
         * Fixed key string; every NewsKey instance has the same one.
         */
        override val key = "root_news"

        override fun createFragment(): BaseFragment = NewsFragment()

        override fun describeContents() = 0

        /**
         * Nothing to write, which is why createFromParcel can rebuild with the plain constructor.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {}

        /**
         * Naming the companion CREATOR puts it in the static CREATOR field that Android's
         * Parcelable machinery looks up.
         */
        companion object CREATOR : Parcelable.Creator<NewsKey> {
            override fun createFromParcel(source: Parcel) = NewsKey()
            override fun newArray(size: Int) = arrayOfNulls<NewsKey>(size)
        }
    }

    companion object {
        /**
         * Returns a new key on each call.
         */
        fun newKey(): ScreenKey = NewsKey()
    }
}
