package app.data.local.room.daos

import app.sync.payload.RemoteArtistUpsert
import g.t.a_2

class ArtistRemoteUpsertFinish(private val dao: ArtistDAO) {

    suspend operator fun invoke(artist: RemoteArtistUpsert) {
        val daoImpl = dao as ArtistDAOImpl
        // The whole payload is handed over, unlike the Work step, which unpacks three fields.
        a_2.a(daoImpl.database, true, UpdateArtistRecordCallable(daoImpl, artist))
    }
}
