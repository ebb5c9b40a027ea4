/*
 * Updates one playlist song as a suspend function value by running UpdatePlaylistSongCallable in a
 * Room write transaction, with no result returned.
 */
package app.data.local.room.daos

import app.data.local.room.entities.PlaylistSongEntity
import androidx.room.CoroutinesRoom

class PlaylistSongUpdateStep(private val dao: PlaylistSongDAO) : suspend (PlaylistSongEntity) -> Unit {

    override suspend fun invoke(song: PlaylistSongEntity) {
        // The cast throws ClassCastException for any other PlaylistSongDAO implementation.
        val daoImpl = dao as PlaylistSongDaoImpl
        CoroutinesRoom.execute(daoImpl.database, true, UpdatePlaylistSongCallable(daoImpl, song))
    }
}
