/*
 * Checks that AbstractViewModelFactory's create(owner) keeps the first model in the owner's
 * ViewModelStore instead of building another. CounterFactory counts calls to the standard
 * create(modelClass), and start changes between the two calls. So a model with start 2, or built
 * equal to 2, would mean a second model was made.
 */
package app.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ViewModelFactoriesTest {
    class Counter(val start: Int) : ViewModel()

    class CounterFactory : ViewModelFactories.AbstractViewModelFactory<Counter>(Counter::class.java) {
        var start = 0
        var built = 0
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            built++
            return Counter(start) as T
        }
    }

    @Test
    fun ownerKeepsTheFirstViewModel() {
        val store = ViewModelStore()
        // The owner hands out one shared store, so both calls look in the same place.
        val owner = ViewModelStoreOwner { store }
        val factory = CounterFactory().apply { start = 1 }
        val first = factory.create(owner)
        factory.start = 2
        // The second call returns the stored instance even though the factory now carries start 2.
        assertSame(first, factory.create(owner))
        assertEquals(1, first.start)
        // Only one model was ever built.
        assertEquals(1, factory.built)
    }
}
