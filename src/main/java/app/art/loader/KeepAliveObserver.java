package app.art.loader;

import androidx.lifecycle.Observer;

/**
 * Does nothing with the values it gets; observing forever with it keeps a LiveData active.
 */
public final class KeepAliveObserver implements Observer<Object> {
    public static final KeepAliveObserver INSTANCE = new KeepAliveObserver();

    private KeepAliveObserver() {
    }

    @Override
    public void onChanged(Object value) {
    }
}
