/*
 * Stores true in the general shared preferences to mark the liked-song auto-download prompt as
 * shown; it takes no input.
 */
package app.domain.likedsongs

import app.data.prefs.GeneralSharedPrefs
import app.domain.BaseUseCase

class ConfirmLikedSongAutoDownloadPromptedUseCase(
    private val generalSharedPrefs: GeneralSharedPrefs
) : BaseUseCase<Unit, Unit>() {
    override suspend fun run(params: Unit) {
        generalSharedPrefs.setLikedSongAutoDownloadPrompted(true)
    }
}
