package app.data.local.room.daos

import app.sync.payload.RemoteArtistUpsert
import g.t.a_2

class ArtistRemoteUpsertWork(private val dao: ArtistDAO) {

    suspend operator fun invoke(artist: RemoteArtistUpsert): Long {
        val daoImpl = dao as ArtistDAOImpl
        return a_2.a(
            daoImpl.database,
            true,
            InsertArtistCallable(daoImpl, artist.artistId, artist.title, artist.pictureUrl)
        )
    }
}
