package app.data.local.room.daos

import app.data.local.room.entities.PlaylistEntity
import g.t.a_2

class PlaylistUpsertFinish(private val dao: PlaylistDAO) {

    suspend operator fun invoke(playlist: PlaylistEntity) {
        val daoImpl = dao as PlaylistDAOImpl
        // The update's result is dropped, so callers get no value back.
        a_2.a(daoImpl.database, true, UpdateLinkCallable(daoImpl, playlist))
    }
}
