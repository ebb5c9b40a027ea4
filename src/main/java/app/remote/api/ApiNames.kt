/*
 * Alias that lets callers refer to GalvavoApi as ApiService.
 */
package app.remote.api

typealias ApiService = GalvavoApi
