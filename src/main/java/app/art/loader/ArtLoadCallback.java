package app.art.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.galvavo.GalvavoApp;

public class ArtLoadCallback implements a.i.a.i0.g_2 {

    /**
     * These are the blur settings that ArtLoadRunnable passes to the blur helper.
     */
    public float blurScale = 0.1f;
    public int blurRadius = 5;

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context context;
    public ImageView targetImage;
    public View backgroundView;

    public ArtLoadCallback(Context context, ImageView targetImage) {
        this.context = context;
        this.targetImage = targetImage;
    }

    /**
     * Each constructor sets a single target and leaves the other null, which ArtLoadRunnable then
     * skips.
     */
    public ArtLoadCallback(Context context, View backgroundView) {
        this.context = context;
        this.backgroundView = backgroundView;
    }

    // Callback when the album art request has completed
    @Override
    public void a(Exception ex, Object result) {
        a.i.b.k_2 target = (a.i.b.k_2) result;
        // Failed or empty results queue no worker task.
        if (target != null && target.a() != null) {
            GalvavoApp.Companion.applicationInjector().executor.submit(new ArtLoadRunnable(this, target));
        }
    }
}
