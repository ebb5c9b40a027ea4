/*
 * Two aliases that give OperationResult names for stored data and API results.
 */
package app.prefs

typealias DataResult<T> = OperationResult<T>

typealias ApiResult<T> = OperationResult<T>
