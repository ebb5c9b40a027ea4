package app.domain.home

import app.domain.BaseUseCase
import app.model.PlaylistMeta
import app.remote.api.GalvavoApi

/**
 * The home tab's content: the playlists the server suggests, fetched every time.
 */
class GetHomeUseCase(
    private val galvavoApi: GalvavoApi
) : BaseUseCase<Unit, List<PlaylistMeta>>() {
    override suspend fun run(params: Unit): List<PlaylistMeta> =
        galvavoApi.getPlaylists().getOrThrow().map { PlaylistMeta(it.id, it.title, it.thumbUrl) }
}
