/*
 * Keeps two lists of PlaylistMeta in one preferences file, each stored as a single JSON string
 * under its own key. Every getter and setter runs on the IO dispatcher. Reads decode the JSON
 * array with the inherited Gson, and writes either encode the list or remove the key when given
 * null.
 */
package app.data.prefs

import android.annotation.SuppressLint
import android.app.Application

import app.model.PlaylistMeta

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@SuppressLint("ApplySharedPref")
class MetaSharedPrefs(app: Application) : BasePrefs(app, "galvavo-meta", 1) {
    companion object {
        private const val MY_PLAYLISTS_SUGGESTED = "my_playlists_suggested"
        private const val PLAYLISTS_SUGGESTED = "playlists_suggested"
    }

// ---------------------------------
// Getters
// ---------------------------------

    suspend fun getMyPlaylistsSuggested()
        : List<PlaylistMeta> = withContext(Dispatchers.IO) {
        // An absent key gives an empty list.
        prefs.getString(MY_PLAYLISTS_SUGGESTED, null)?.let {
            // Decodes as an array because a List class literal cannot carry its element type, so a
            // stored "[]" gives an empty list.
            gson.fromJson(it, Array<PlaylistMeta>::class.java).toList()
        } ?: emptyList()
    }

    suspend fun getPlaylistsSuggested()
        : List<PlaylistMeta> = withContext(Dispatchers.IO) {
        prefs.getString(PLAYLISTS_SUGGESTED, null)?.let {
            gson.fromJson(it, Array<PlaylistMeta>::class.java).toList()
        } ?: emptyList()
    }

    // ---------------------------------
    // Setters
    // ---------------------------------

    suspend fun setMyPlaylistsSuggested(
        value: List<PlaylistMeta>?
    ) = withContext(Dispatchers.IO) {
        // Null removes the key, so the next read gives an empty list; apply() writes
        // asynchronously, unlike the commit() calls in BasePrefs.
        if (value == null) {
            prefs.edit().remove(MY_PLAYLISTS_SUGGESTED).apply()
        } else {
            prefs.edit().putString(MY_PLAYLISTS_SUGGESTED, gson.toJson(value)).apply()
        }
    }

    suspend fun setPlaylistsSuggested(
        value: List<PlaylistMeta>?
    ) = withContext(Dispatchers.IO) {
        if (value == null) {
            prefs.edit().remove(PLAYLISTS_SUGGESTED).apply()
        } else {
            prefs.edit().putString(PLAYLISTS_SUGGESTED, gson.toJson(value)).apply()
        }
    }
}
