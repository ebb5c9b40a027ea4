package app.data.local.room.daos

import app.sync.payload.RemoteArtistUpsert
import androidx.room.CoroutinesRoom

class RemoteArtistUpdateStep(private val dao: ArtistDAO) : suspend (RemoteArtistUpsert) -> Unit {

    override suspend fun invoke(artist: RemoteArtistUpsert) {
        val daoImpl = dao as ArtistDaoImpl
        // The whole payload is handed over, unlike the insert step, which unpacks three fields.
        CoroutinesRoom.execute(daoImpl.__db, true, UpdateRemoteArtistCallable(daoImpl, artist))
    }
}
