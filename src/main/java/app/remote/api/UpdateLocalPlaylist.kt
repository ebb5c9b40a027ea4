/*
 * Sends a playlist's id, title, active flag and song ids to playlist_update in a POST that skips
 * the cache.
 */
package app.remote.api

import app.prefs.ApiResult

suspend fun GalvavoApi.updateLocalPlaylist(
    id: String,
    title: String?,
    active: Int,
    songIds: List<String>
): ApiResult<Unit> = ApiResult.wrap {
    val request = createRequestWithDefaults(
        method = "POST",
        path = "playlist_update",
        isData = true,
        ignoreCache = true
    ).apply {
        setBodyParameter("id", id)
        // A null title goes out as an empty string.
        setBodyParameter("title", title ?: "")
        // Only active == 1 counts as active below, so ids "a" and "b" become "a,b", while 0 or 2
        // send an empty song_ids.
        setBodyParameter("active", active.toString())
        // Song ids are only sent for an active playlist
        setBodyParameter("song_ids", if (active == 1) songIds.joinToString(",") else "")
    }

    request.`as`(Unit::class.java).get()
}
