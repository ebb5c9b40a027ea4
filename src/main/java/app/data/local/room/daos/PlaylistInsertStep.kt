/*
 * Inserts one playlist as a suspend function value by running InsertPlaylistCallable in a Room
 * write transaction and returning its Long result.
 */
package app.data.local.room.daos

import app.data.local.room.entities.PlaylistEntity
import androidx.room.CoroutinesRoom

class PlaylistInsertStep(private val dao: PlaylistDAO) : suspend (PlaylistEntity) -> Long {

    override suspend fun invoke(playlist: PlaylistEntity): Long {
        // The cast throws ClassCastException unless the DAO is PlaylistDaoImpl.
        val daoImpl = dao as PlaylistDaoImpl
        return CoroutinesRoom.execute(daoImpl.database, true, InsertPlaylistCallable(daoImpl, playlist))
    }
}
