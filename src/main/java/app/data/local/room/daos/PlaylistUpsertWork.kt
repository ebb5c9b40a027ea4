package app.data.local.room.daos

import app.data.local.room.entities.PlaylistEntity
import g.t.a_2

class PlaylistUpsertWork(private val dao: PlaylistDAO) {

    suspend operator fun invoke(playlist: PlaylistEntity): Long {
        // The cast throws ClassCastException unless the DAO is PlaylistDAOImpl.
        val daoImpl = dao as PlaylistDAOImpl
        return a_2.a(daoImpl.database, true, InsertLinkCallable(daoImpl, playlist))
    }
}
