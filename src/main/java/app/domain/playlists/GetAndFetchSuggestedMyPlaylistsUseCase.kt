/*
 * Fetches suggested playlists from the remote API, maps each one to a PlaylistMeta and hands the
 * list to MetaSharedPrefs. It then returns whatever the prefs hold, whether or not the fetch
 * succeeded. When the remote call yields nothing, the list cached by an earlier call is what comes
 * back.
 */
package app.domain.playlists

import app.data.prefs.MetaSharedPrefs
import app.domain.BaseUseCase
import app.model.PlaylistMeta
import app.remote.api.GalvavoApi

class GetAndFetchSuggestedMyPlaylistsUseCase(
    private val metaSharedPrefs: MetaSharedPrefs,
    private val galvavoApi: GalvavoApi,
) : BaseUseCase<Unit, List<PlaylistMeta>>() {

    override suspend fun run(
        params: Unit
    ): List<PlaylistMeta> {
        val suggestedPlaylists = galvavoApi.getMyPlaylistsSuggest().getOrNull()
        if (suggestedPlaylists != null) {
            val suggestedPlaylistsMeta = suggestedPlaylists.map {
                PlaylistMeta(
                    playlistId = it.id,
                    title = it.title,
                    pictureUrl = it.thumbUrl
                )
            }
            metaSharedPrefs.setMyPlaylistsSuggested(suggestedPlaylistsMeta)
        }

        return metaSharedPrefs.getMyPlaylistsSuggested()
    }
}
