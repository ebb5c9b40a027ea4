package app.core.data.result

typealias DataResult<T> = app.prefs.OperationResult<T>
