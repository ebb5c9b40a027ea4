/*
 * Posts a follow or unfollow for one playlist id to a path the caller chooses, bypassing the
 * cache; the flag goes out as "1" or "0".
 */
package app.remote.api

import app.prefs.ApiResult

suspend fun GalvavoApi.followPlaylist(path: String, id: String, follow: Boolean): ApiResult<Unit> =
    ApiResult.wrap {
        val request = createRequestWithDefaults(method = "POST", path = path, isData = false, ignoreCache = true).apply {
            setBodyParameter("id", id)
            setBodyParameter("follow", if (follow) "1" else "0")
        }

        request.`as`(Unit::class.java).get()
    }
