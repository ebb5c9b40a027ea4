// The views of layout fragment__search under the names kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.fragment__search

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.view.GalvavoAdView
import com.galvavo.ui.common.view.PlaceholderView

/**
 * Nothing is cached: each access runs findViewById again on the fragment's current view, and
 * requireView throws when the fragment has no view.
 */
val Fragment.ads_v: GalvavoAdView get() = requireView().findViewById(R.id.ads_v)
val Fragment.toolbar_sv: SearchView get() = requireView().findViewById(R.id.toolbar_sv)
/**
 * The type is plain View, so callers get only the View API from this getter.
 */
val Fragment.recommendations_nsv: View get() = requireView().findViewById(R.id.recommendations_nsv)
val Fragment.recommendations__trending_artists_tv: TextView get() = requireView().findViewById(R.id.recommendations__trending_artists_tv)
val Fragment.recommendations__trending_artists_rv: RecyclerView get() = requireView().findViewById(R.id.recommendations__trending_artists_rv)
val Fragment.recommendations__trending_songs_tv: TextView get() = requireView().findViewById(R.id.recommendations__trending_songs_tv)
val Fragment.recommendations__trending_songs_rv: RecyclerView get() = requireView().findViewById(R.id.recommendations__trending_songs_rv)
val Fragment.results_rv: RecyclerView get() = requireView().findViewById(R.id.results_rv)
/**
 * These getters have the same names as those for the chart layout. Both are Fragment extensions in
 * different packages, so a fragment's imports decide which layout's ids are searched.
 */
val Fragment.loading_pb: ProgressBar get() = requireView().findViewById(R.id.loading_pb)
val Fragment.placeholder_v: PlaceholderView get() = requireView().findViewById(R.id.placeholder_v)
