package app.prefs

import java.io.Serializable
import java.util.concurrent.CancellationException

class OperationResult<out T> constructor(
    val result: Outcome<T>,
) : Serializable {

    /**
     * Returns the value on success, or `null` on failure.
     */
    fun getOrNull(): T? =
        when (result) {
            is Success -> result.value
            is Failure -> null
        }

    /**
     * Exactly one callback runs; anything either callback throws reaches the caller.
     */
    fun fold(
        onSuccess: (value: T) -> Unit,
        onFailure: (exception: Throwable) -> Unit,
    ) {
        when (result) {
            is Success -> onSuccess(result.value)
            is Failure -> onFailure(result.error)
        }
    }

    /**
     * The same as [fold], under the parameter names some callers use.
     */
    fun <R> fold(
        success: (value: T) -> R,
        error: (exception: Throwable) -> R,
    ): R =
        when (result) {
            is Success -> success(result.value)
            is Failure -> error(result.error)
        }

    /**
     * On failure the stored error is rethrown unchanged.
     */
    fun getOrThrow(): T {
        when (result) {
            is Success -> return result.value
            is Failure -> throw result.error
            else -> throw IllegalStateException()
        }
    }

    companion object Factory {

        fun <T> success(value: T) = OperationResult(Success(value))

        /**
         * T cannot be inferred from an error, so callers may need to state it.
         */
        fun <T> failure(error: Throwable) = OperationResult<T>(Failure(error))

        /**
         * Catches any [Exception] thrown by [block] and wraps it in a [Failure]. Exceptions of
         * type [CancellationException] are rethrown.
         */
        suspend fun <T> wrap(block: suspend () -> T): OperationResult<T> =
            try {
                // Throwables that are not Exceptions, such as Errors, are not caught here.
                success(block())
            } catch (e: Exception) {
                // Rethrown so coroutine cancellation is not turned into a Failure.
                if (e is CancellationException) {
                    throw e
                }
                failure(e)
            }
    }

    /**
     * A sealed hierarchy describing the possible outcomes of an operation.
     */
    sealed class Outcome<out S>

    class Success<out S>(val value: S) : Outcome<S>()

    /**
     * Typed as Outcome<Nothing> so one Failure fits any result type.
     */
    class Failure(val error: Throwable) : Outcome<Nothing>()
}
