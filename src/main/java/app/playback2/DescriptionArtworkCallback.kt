package app.playback2

import a.i.a.i0.g_2
import android.graphics.Bitmap

class DescriptionArtworkCallback(
    private val title: String,
    private val adapter: MediaNotificationController.DescriptionAdapter
) : g_2<Bitmap> {
    /**
     * Stores the result under its title even when null, then releases the notification and
     * session.
     */
    override fun a(e: Exception?, result: Bitmap?) {
        adapter.controller.iconCache = title to result
        adapter.controller.release()
    }
}
