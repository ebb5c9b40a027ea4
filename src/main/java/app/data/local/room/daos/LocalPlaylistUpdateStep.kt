package app.data.local.room.daos

import app.sync.payload.LocalPlaylistUpsert
import androidx.room.CoroutinesRoom

class LocalPlaylistUpdateStep(private val dao: PlaylistDAO) : suspend (LocalPlaylistUpsert) -> Unit {

    override suspend fun invoke(playlist: LocalPlaylistUpsert) {
        val daoImpl = dao as PlaylistDaoImpl
        // The whole payload goes to the callable, unlike the insert step, which unpacks fields.
        CoroutinesRoom.execute(daoImpl.database, true, UpdateLocalPlaylistCallable(daoImpl, playlist))
    }
}
