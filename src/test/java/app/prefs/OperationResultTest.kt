/*
 * Checks the result helpers in app.prefs. wrap turns a thrown exception into a failure but lets
 * cancellation through, and fold runs exactly one of its two branches. SingleLiveEvent and
 * Consumable each hand a value out only once.
 */
package app.prefs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.util.concurrent.CancellationException

@RunWith(RobolectricTestRunner::class)
class OperationResultTest {

    @Test
    fun wrapTurnsAnExceptionIntoAFailureAndFoldRunsOneBranch() = runBlocking {
        val ok = OperationResult.wrap { 42 }
        val failed = OperationResult.wrap<Int> { throw IOException("down") }
        assertEquals(42, ok.getOrNull())
        assertNull(failed.getOrNull())
        val seen = mutableListOf<String>()
        ok.fold({ seen += "ok $it" }, { seen += "error" })
        failed.fold({ seen += "ok $it" }, { seen += "error ${it.message}" })
        assertEquals(listOf("ok 42", "error down"), seen)
    }

    @Test(expected = CancellationException::class)
    fun wrapRethrowsCancellation() {
        // wrap must rethrow this CancellationException rather than capture it as a failure, so the
        // test expects it to escape runBlocking.
        runBlocking { OperationResult.wrap<Int> { throw CancellationException("stop") } }
    }

    @Test
    fun singleLiveEventAndConsumableDeliverOnce() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        // A RESUMED lifecycle makes the owner active, so observers receive values as soon as they
        // are set.
        owner.registry.currentState = Lifecycle.State.RESUMED
        val event = SingleLiveEvent<String>()
        val first = mutableListOf<String>()
        val second = mutableListOf<String>()
        event.observe(owner, Observer { first += it })
        event.setValue("open")
        // This observer subscribes after the value was already delivered and must not receive it
        // again.
        event.observe(owner, Observer { second += it })
        assertEquals(listOf("open"), first)
        assertTrue(second.isEmpty())

        // consume returns the value the first time and null on every later call.
        val consumable = Consumable("song")
        assertEquals("song", consumable.consume())
        assertNull(consumable.consume())
    }
}
