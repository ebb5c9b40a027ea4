/*
 * Updates one artist entity inside a Room transaction through UpdateArtistEntityCallable; dao must
 * be an ArtistDaoImpl.
 */
package app.data.local.room.daos

import app.data.local.room.entities.ArtistEntity
import androidx.room.CoroutinesRoom

class ArtistUpdateStep(private val dao: ArtistDAO) : suspend (ArtistEntity) -> Unit {

    override suspend fun invoke(artist: ArtistEntity) {
        val daoImpl = dao as ArtistDaoImpl
        CoroutinesRoom.execute(daoImpl.__db, true, UpdateArtistEntityCallable(daoImpl, artist))
    }
}
