package app.data.local.room.daos

import a.h.b.e.w.u
import androidx.room.Dao
import app.data.local.room.entities.PlaylistSongEntity

@Dao
interface PlaylistSongDAO : BaseDAO {

    /**
     * This DAO and the whole list go to u.a in one call.
     */
    suspend fun upsert(songs: List<PlaylistSongEntity>) = u.a(this, songs)
}
