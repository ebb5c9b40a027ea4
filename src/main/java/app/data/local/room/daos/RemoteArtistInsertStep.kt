/*
 * Inserts a synced artist as a suspend function value: only its id, title and picture URL reach
 * InsertArtistCallable, which Room runs transactionally, returning its Long.
 */
package app.data.local.room.daos

import app.sync.payload.RemoteArtistUpsert
import androidx.room.CoroutinesRoom

class RemoteArtistInsertStep(private val dao: ArtistDAO) : suspend (RemoteArtistUpsert) -> Long {

    override suspend fun invoke(artist: RemoteArtistUpsert): Long {
        val daoImpl = dao as ArtistDaoImpl
        return CoroutinesRoom.execute(
            daoImpl.__db,
            true,
            InsertArtistCallable(daoImpl, artist.artistId, artist.title, artist.pictureUrl)
        )
    }
}
