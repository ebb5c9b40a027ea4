package common.internal;

import dagger.android.DaggerApplication;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DaggerCollections;
import dagger.internal.Preconditions;

import java.util.LinkedHashMap;

/**
 * The helpers of dagger's generated code that DaggerAppComponent calls under this name.
 */
public final class Coroutines {
    private Coroutines() {
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }

    public static <K, V> LinkedHashMap<K, V> newLinkedHashMapWithExpectedSize(int expectedSize) {
        return DaggerCollections.newLinkedHashMapWithExpectedSize(expectedSize);
    }

    public static void injectAndroidInjector(DaggerApplication instance, DispatchingAndroidInjector<Object> androidInjector) {
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjector);
    }
}
