/*
 * Updates one playlist entity in a Room transaction via UpdatePlaylistCallable; dao must be a
 * PlaylistDaoImpl or the cast throws.
 */
package app.data.local.room.daos

import app.data.local.room.entities.PlaylistEntity
import androidx.room.CoroutinesRoom

class PlaylistUpdateStep(private val dao: PlaylistDAO) : suspend (PlaylistEntity) -> Unit {

    override suspend fun invoke(playlist: PlaylistEntity) {
        val daoImpl = dao as PlaylistDaoImpl
        CoroutinesRoom.execute(daoImpl.database, true, UpdatePlaylistCallable(daoImpl, playlist))
    }
}
