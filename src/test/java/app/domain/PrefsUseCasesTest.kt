/*
 * Checks use cases that sit thinly over GeneralSharedPrefs: editing the activation, the
 * rate-dialog threshold and the pending Tola payment. Each result is read back through the prefs
 * object or a matching getter use case. Failures arrive as Result values, not as thrown
 * exceptions.
 */
package app.domain

import app.data.prefs.GeneralSharedPrefs
import app.domain.activation.ModifyActivationUseCase
import app.domain.airtime.AddAirtimeUseCase
import app.domain.rate.CheckRateThresholdReachedUseCase
import app.domain.rate.UpdateRateStateUseCase
import app.domain.tola.GetTolaResultUseCase
import app.domain.tola.UpdateTolaResultUseCase
import app.model.Activation
import app.model.TolaResult
import com.galvavo.exceptions.MissingParamsException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefsUseCasesTest {
    private val prefs = GeneralSharedPrefs(RuntimeEnvironment.getApplication())

    @Test
    fun modifyActivationClearsOnlyWhatItIsAskedAndNeedsParams() = runBlocking {
        prefs.setActivation(Activation(id = 5, toast = "Welcome", premium = true))
        val modify = ModifyActivationUseCase(prefs)

        // Only the toast is cleared. The id and premium flag stay as they were.
        assertTrue(modify(ModifyActivationUseCase.Params(clearToast = true)).getOrNull() == Unit)
        assertEquals(Activation(id = 5, toast = null, premium = true), prefs.getActivation())

        // With null params the call still returns a Result, which fails with
        // MissingParamsException when unwrapped.
        val missing = modify(null)
        assertTrue(runCatching { missing.getOrThrow() }.exceptionOrNull() is MissingParamsException)
    }

    @Test
    fun rateDialogIsDueAtTheThresholdAndPostponedOrStoppedByTheAnswer() = runBlocking {
        prefs.setRateDialogAirtimeThreshold(60)
        // 60_000 here reaches a threshold of 60, which matches airtime added in milliseconds and
        // compared in seconds.
        AddAirtimeUseCase(prefs)(60_000L)
        val due = CheckRateThresholdReachedUseCase(prefs)
        val answer = UpdateRateStateUseCase(prefs)
        assertEquals(true, due().getOrNull())

        // Declining adds 28_800 to the threshold, giving 28_860, so the 60 seconds already played
        // is no longer enough.
        answer(false)
        assertEquals(60 + 28_800, prefs.getRateDialogAirtimeThreshold())
        assertEquals(false, due().getOrNull())

        // Accepting sets the threshold to Int.MAX_VALUE.
        answer(true)
        assertEquals(Int.MAX_VALUE, prefs.getRateDialogAirtimeThreshold())
    }

    @Test
    fun pendingTolaPaymentIsKeptUntilCleared() = runBlocking {
        val payment = TolaResult("ref-1", "254700000001")
        UpdateTolaResultUseCase(prefs)(payment)
        assertEquals(payment, GetTolaResultUseCase(prefs)().getOrNull())
        // Passing null clears the stored payment, so the getter then yields null.
        UpdateTolaResultUseCase(prefs)(null)
        assertNull(GetTolaResultUseCase(prefs)().getOrNull())
    }
}
