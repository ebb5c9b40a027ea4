package app.data.local.room.daos

import app.data.local.room.entities.ArtistEntity
import g.t.a_2

class ArtistUpsertWork(private val dao: ArtistDAO) {

    suspend operator fun invoke(artist: ArtistEntity): Long {
        // Any ArtistDAO other than ArtistDAOImpl makes this cast throw ClassCastException.
        val daoImpl = dao as ArtistDAOImpl
        return a_2.a(daoImpl.database, true, InsertArtistEntityCallable(daoImpl, artist))
    }
}
