/*
 * Rejects a null or empty id, then calls `updateLocalPlaylist` with that id, `null`, `0` and an
 * empty list.
 */
package app.domain.playlists

import app.remote.api.GalvavoApi
import app.remote.api.updateLocalPlaylist
import app.domain.BaseUseCase
import com.galvavo.exceptions.MissingParamsException

class DeleteSharedPlaylistUseCase(
    private val galvavoApi: GalvavoApi
) : BaseUseCase<String?, Unit>() {
    override suspend fun run(id: String?) {
        if (id.isNullOrEmpty()) throw MissingParamsException()
        galvavoApi.updateLocalPlaylist(id, null, 0, emptyList())
    }
}
