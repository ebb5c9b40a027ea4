/*
 * Streams the "recent_songs" playlist with its songs as one PlaylistWithSongs, built from two
 * separate database observations.
 */
package app.domain.recentsongs

import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.SongDAO
import app.model.PlaylistWithSongs
import app.domain.BaseFlowUseCase
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Observes the recently played playlist together with its songs.
 */
class GetRecentsPlaylistFlowUseCase(
    private val playlistDAO: PlaylistDAO,
    private val songDAO: SongDAO,
) : BaseFlowUseCase<Unit, PlaylistWithSongs>() {
    /**
     * filterNotNull drops null emissions, so combine emits only once both sources have produced a
     * non-null value, then again on each later change from either.
     */
    override fun buildFlow(params: Unit?): Flow<PlaylistWithSongs> =
        combine(
            playlistDAO.observePlaylistById("recent_songs").filterNotNull(),
            songDAO.observePlaylistSongs("recent_songs").filterNotNull(),
            { playlist, songs -> PlaylistWithSongs(playlist, songs) }
        )

}
