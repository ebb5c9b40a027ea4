/*
 * Inserts a local playlist payload inside a Room transaction, unpacking its fields into
 * InsertLocalPlaylistCallable and returning the Long that callable yields.
 */
package app.data.local.room.daos

import app.sync.payload.LocalPlaylistUpsert
import androidx.room.CoroutinesRoom

class LocalPlaylistInsertStep(private val dao: PlaylistDAO) : suspend (LocalPlaylistUpsert) -> Long {

    override suspend fun invoke(playlist: LocalPlaylistUpsert): Long {
        val daoImpl = dao as PlaylistDaoImpl
        // Arguments are positional; lastSynced fills both final slots, so their order must match
        // the callable's parameters.
        return CoroutinesRoom.execute(
            daoImpl.database,
            true,
            InsertLocalPlaylistCallable(
                daoImpl,
                playlist.id,
                playlist.type,
                playlist.title,
                playlist.isLocal,
                playlist.isSpecial,
                playlist.lastSynced,
                playlist.lastSynced
            )
        )
    }
}
