package app.prefs

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [MutableLiveData] whose observers are notified only once per set value.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(value: T?) {
        // Set before dispatch, because setValue notifies active observers synchronously.
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Sets [value] (null by default) and marks it as pending.
     */
    fun call(value: T? = null) = setValue(value)
}
