package app.data.local.room.daos

import app.data.local.room.entities.ArtistEntity
import androidx.room.CoroutinesRoom

class ArtistInsertStep(private val dao: ArtistDAO) : suspend (ArtistEntity) -> Long {

    override suspend fun invoke(artist: ArtistEntity): Long {
        // Any ArtistDAO other than ArtistDaoImpl makes this cast throw ClassCastException.
        val daoImpl = dao as ArtistDaoImpl
        return CoroutinesRoom.execute(daoImpl.__db, true, InsertArtistEntityCallable(daoImpl, artist))
    }
}
