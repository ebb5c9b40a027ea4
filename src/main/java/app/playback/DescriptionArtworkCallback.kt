package app.playback

import com.koushikdutta.async.future.FutureCallback
import android.graphics.Bitmap

class DescriptionArtworkCallback(
    private val title: String,
    private val adapter: MediaNotificationController.DescriptionAdapter
) : FutureCallback<Bitmap> {
    /**
     * Stores the result under its title even when null, then redraws the notification and
     * session.
     */
    override fun onCompleted(e: Exception?, result: Bitmap?) {
        adapter.controller.iconCache = title to result
        adapter.controller.update()
    }
}
