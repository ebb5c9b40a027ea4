package app.data.local.room.daos

import a.h.b.e.w.u
import androidx.room.Dao
import app.data.local.room.entities.PlaylistEntity

@Dao
interface PlaylistDAO : BaseDAO {

    /**
     * The entity list is passed unchanged to u.a together with this DAO.
     */
    suspend fun upsert(playlists: List<PlaylistEntity>) = u.a(this, playlists)
}
