package app.domain

import app.prefs.DataResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

abstract class BaseFlowUseCase<in Params, Type> {

    // Each emitted value is wrapped in its own result; a failure while building the flow becomes a failed result
    operator fun invoke(params: Params? = null): DataResult<Flow<DataResult<Type>>> {
        // Only exceptions thrown while buildFlow runs are caught here; errors raised later during
        // collection reach the collector.
        return try {
            DataResult.success(buildFlow(params).map { DataResult.wrap { it } })
        } catch (e: Exception) {
            DataResult.failure(e)
        }
    }

    abstract fun buildFlow(params: Params?): Flow<Type>
}
