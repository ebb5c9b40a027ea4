/*
 * Receives finished Ion image loads and hands each result that carries bitmap info to the
 * application's executor. There, ArtLoadRunnable blurs the bitmap and applies it to a target image
 * or a background view.
 */
package app.art.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.galvavo.GalvavoApp;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.ImageViewBitmapInfo;

public class ArtLoadCallback implements FutureCallback<ImageViewBitmapInfo> {

    public float blurScale = 0.1f;
    public int blurRadius = 5;

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context context;
    public ImageView targetImage;
    public View backgroundView;

    /**
     * Overload resolution picks this constructor for an ImageView argument and the other for a
     * View, so loadInto's View-typed layout leaves targetImage null.
     */
    public ArtLoadCallback(Context context, ImageView targetImage) {
        this.context = context;
        this.targetImage = targetImage;
    }

    public ArtLoadCallback(Context context, View backgroundView) {
        this.context = context;
        this.backgroundView = backgroundView;
    }

    // Callback when the album art request has completed
    @Override
    public void onCompleted(Exception ex, ImageViewBitmapInfo result) {
        // The exception is not inspected; a failed load just produces no blur.
        if (result != null && result.getBitmapInfo() != null) {
            GalvavoApp.application.executor.submit(new ArtLoadRunnable(this, result));
        }
    }
}
