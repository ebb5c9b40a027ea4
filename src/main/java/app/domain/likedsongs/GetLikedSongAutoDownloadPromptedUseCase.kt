/*
 * Reads the liked-song auto-download prompt flag from the general shared preferences and returns
 * it typed as Any.
 */
package app.domain.likedsongs

import app.data.prefs.GeneralSharedPrefs
import app.domain.BaseUseCase

class GetLikedSongAutoDownloadPromptedUseCase(
    private val generalSharedPrefs: GeneralSharedPrefs
) : BaseUseCase<Unit, Any>() {
    override suspend fun run(params: Unit): Any {
        return generalSharedPrefs.getLikedSongAutoDownloadPrompted()
    }
}
