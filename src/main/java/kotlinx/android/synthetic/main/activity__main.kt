// The views of layout activity__main under the names kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.activity__main

import android.app.Activity
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.view.PlaybackControlsView

val Activity.playback_controls_v: PlaybackControlsView get() = findViewById(R.id.playback_controls_v)
