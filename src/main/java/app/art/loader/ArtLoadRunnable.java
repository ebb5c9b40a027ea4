/*
 * Blurs a loaded bitmap on a worker thread, then posts it to the main thread. There it is set on
 * the callback's target image, its background view, or both, whichever are non-null.
 */
package app.art.loader;

import com.koushikdutta.ion.ImageViewBitmapInfo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class ArtLoadRunnable implements Runnable {
    public final ArtLoadCallback callback;
    public final ImageViewBitmapInfo result;

    public ArtLoadRunnable(ArtLoadCallback callback, ImageViewBitmapInfo result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // Throws if the target view has no resource entry, which skips the update
            String resourceName = callback.context.getResources().getResourceEntryName(result.getImageView().getId());

            Bitmap bitmap = result.getBitmapInfo().bitmap;
            if (bitmap == null) {
                return;
            }

            // Blurring runs here, off the main thread, using the callback's scale of 0.1 and
            // radius of 5.
            Bitmap blurred = BitmapBlur.blur(bitmap, callback.blurScale, callback.blurRadius);

            // Views may only be changed on the main thread, so the update goes through the
            // callback's main-looper handler.
            callback.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback.targetImage != null) {
                        callback.targetImage.setImageBitmap(blurred);
                    }

                    if (callback.backgroundView != null) {
                        BitmapDrawable drawable = new BitmapDrawable(callback.context.getResources(), blurred);
                        callback.backgroundView.setBackgroundDrawable(drawable);
                    }
                }
            });

        } catch (Exception e) {
            // Failures leave the art unchanged
        }
    }
}
