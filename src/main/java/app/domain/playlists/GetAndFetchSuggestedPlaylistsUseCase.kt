/*
 * Refreshes the cached suggested playlists from the remote API when the call succeeds, then
 * answers from the shared-preferences cache, so a failed fetch falls back to the last stored list.
 */
package app.domain.playlists

import app.data.prefs.MetaSharedPrefs
import app.domain.BaseUseCase
import app.model.PlaylistMeta
import app.remote.api.GalvavoApi

internal class GetAndFetchSuggestedPlaylistsUseCase(
  private val metaSharedPrefs: MetaSharedPrefs,
  private val api: GalvavoApi,
) : BaseUseCase<Unit, List<PlaylistMeta>>() {

  override suspend fun run(params: Unit): List<PlaylistMeta> {
    // get from remote, if available
    api.getPlaylists().getOrNull()?.let { remotePlaylists ->
      val suggestedPlaylistsMeta = remotePlaylists.map { PlaylistMeta(it.id, it.title, it.thumbUrl) }
      metaSharedPrefs.setPlaylistsSuggested(suggestedPlaylistsMeta)
    }

    return metaSharedPrefs.getPlaylistsSuggested()
  }
}
