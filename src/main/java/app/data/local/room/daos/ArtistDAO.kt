package app.data.local.room.daos

import a.h.b.e.w.u
import androidx.room.Dao
import app.data.local.room.entities.ArtistEntity
import app.sync.payload.RemoteArtistUpsert

@Dao
interface ArtistDAO : BaseDAO {

    suspend fun upsert(artists: List<ArtistEntity>) = u.a(this, artists)

    /**
     * Remote payloads go through u.b, not the u.a used for entities.
     */
    suspend fun upsertRemote(artist: List<RemoteArtistUpsert>) = u.b(this, artist)
}
