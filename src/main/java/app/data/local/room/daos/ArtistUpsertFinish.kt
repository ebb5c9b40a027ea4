package app.data.local.room.daos

import app.data.local.room.entities.ArtistEntity
import g.t.a_2

class ArtistUpsertFinish(private val dao: ArtistDAO) {

    suspend operator fun invoke(artist: ArtistEntity) {
        val daoImpl = dao as ArtistDAOImpl
        // The call's result is dropped, so this invoke returns Unit.
        a_2.a(daoImpl.database, true, UpdateArtistEntityCallable(daoImpl, artist))
    }
}
