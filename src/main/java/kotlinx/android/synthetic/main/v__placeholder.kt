// The views of layout v__placeholder under the names kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.v__placeholder.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvavo.mdundoapp.R

val View.iv: ImageView get() = findViewById(R.id.iv)
val View.title_tv: TextView get() = findViewById(R.id.title_tv)
val View.subtitle_tv: TextView get() = findViewById(R.id.subtitle_tv)
