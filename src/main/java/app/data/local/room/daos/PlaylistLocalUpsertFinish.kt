package app.data.local.room.daos

import app.sync.payload.LocalPlaylistUpsert
import g.t.a_2

class PlaylistLocalUpsertFinish(private val dao: PlaylistDAO) {

    suspend operator fun invoke(playlist: LocalPlaylistUpsert) {
        val daoImpl = dao as PlaylistDAOImpl
        // The whole payload goes to the callable, unlike the Work step, which unpacks fields.
        a_2.a(daoImpl.database, true, UpdateLinkRecordCallable(daoImpl, playlist))
    }
}
