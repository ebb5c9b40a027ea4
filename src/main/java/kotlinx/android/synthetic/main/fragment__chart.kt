// The views of layout fragment__chart under the names kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.fragment__chart

import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.view.PlaceholderView

/**
 * Each getter calls requireView on every access, so reading one before the fragment has a view, or
 * after the view is destroyed, throws IllegalStateException.
 */
val Fragment.loading_pb: ProgressBar get() = requireView().findViewById(R.id.loading_pb)
val Fragment.placeholder_v: PlaceholderView get() = requireView().findViewById(R.id.placeholder_v)
val Fragment.content_fl: FrameLayout get() = requireView().findViewById(R.id.content_fl)
