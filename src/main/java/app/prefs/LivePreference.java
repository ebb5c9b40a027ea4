/*
 * LiveData that mirrors one SharedPreferences entry while observed. onActive reads the current
 * value and registers a change listener, onInactive removes it, and each change to the matching
 * key triggers a fresh read. Reads go through ActivationPremiumReader under runBlocking, so the
 * instance must be an ActivationPremiumPreference whose default value is a Boolean.
 */
package app.prefs;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import app.data.prefs.ActivationPremiumPreference;
import app.data.prefs.ActivationPremiumReader;

public abstract class LivePreference<T> extends LiveData<T> {
    public String key;
    public T value;
    public SharedPreferences preferences;

    /**
     * Kept in a field because SharedPreferences holds listeners only weakly; calling key.equals(s)
     * also tolerates a null changed key.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (preferences, s) -> {
        if (this.key.equals(s)) {
            T value = this.value;
            ActivationPremiumPreference preference = (ActivationPremiumPreference) this;
            // unboxes the default value, so a missing default fails here
            ((Boolean) value).booleanValue();
            setValue((T) readBlocking(preference));
        }
    };

    public LivePreference(SharedPreferences preferences, String key, T value) {
        this.preferences = preferences;
        this.key = key;
        this.value = value;
    }

    @Override
    protected void onActive() {
        T value = this.value;
        ActivationPremiumPreference preference = (ActivationPremiumPreference) this;
        // unboxes the default value, so a missing default fails here
        ((Boolean) value).booleanValue();
        // reads the stored value synchronously before listening for changes
        setValue((T) readBlocking(preference));
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * runBlocking declares InterruptedException, rethrown unchecked here, and holds the calling
     * thread until the reader completes.
     */
    private static Boolean readBlocking(ActivationPremiumPreference preference) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ActivationPremiumReader(preference));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onInactive() {
        // Without this, the preferences would keep calling the listener after the last observer
        // leaves.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onInactive();
    }
}
