/*
 * Runs a use case's work on the default dispatcher and returns its outcome as a DataResult rather
 * than a raw value. Subclasses override run, or the progress-aware invoke, and the public invoke
 * picks between them.
 */
package app.domain

import app.prefs.DataResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

abstract class BaseUseCase<Params, Type> {
    open suspend fun run(params: Params): Type {
        throw NotImplementedError()
    }

    open suspend operator fun invoke(
        params: Params,
        progressListener: (Float) -> Unit,
        cancellationLink: CoroutineContext
    ): Type {
        throw NotImplementedError()
    }

    suspend operator fun invoke(
        params: Params? = null,
        onProgress: ((Float) -> Unit)? = null
    ): DataResult<Type> {
        // The caller's context, handed to the progress variant.
        val cancellationLink = coroutineContext
        return try {
            // The work moves off the caller's dispatcher, while the caller's context is still
            // passed on for cancellation.
            withContext(Dispatchers.Default) {
                return@withContext when {
                    // Callers that pass no onProgress use run; any callback selects the
                    // progress-aware invoke.
                    onProgress == null -> DataResult.success(run(params as Params))
                    else -> DataResult.success(invoke(params as Params, onProgress, cancellationLink))
                }
            }
        } catch (e: Exception) {
            // Lets a pending cancellation surface before the failure is reported.
            yield()
            DataResult.failure(e)
        }
    }
}
