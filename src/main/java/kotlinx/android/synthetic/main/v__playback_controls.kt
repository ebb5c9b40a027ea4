// The views of layout v__playback_controls under the names kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.v__playback_controls.view

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.view.TintableImageView

/**
 * These extend View, not Fragment. Each access searches the subtree of the view it is called on,
 * so call them on the inflated playback controls view.
 */
val View.like_tiv: TintableImageView get() = findViewById(R.id.like_tiv)
val View.play_pause_tiv: TintableImageView get() = findViewById(R.id.play_pause_tiv)
val View.buffering_pb: ProgressBar get() = findViewById(R.id.buffering_pb)
val View.details__title_tv: TextView get() = findViewById(R.id.details__title_tv)
val View.details__artist_tv: TextView get() = findViewById(R.id.details__artist_tv)
