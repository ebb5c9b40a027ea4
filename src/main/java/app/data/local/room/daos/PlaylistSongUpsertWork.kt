package app.data.local.room.daos

import app.data.local.room.entities.PlaylistSongEntity
import g.t.a_2

class PlaylistSongUpsertWork(private val dao: PlaylistSongDAO) {

    suspend operator fun invoke(song: PlaylistSongEntity) {
        // The cast throws ClassCastException for any other PlaylistSongDAO implementation.
        val daoImpl = dao as PlaylistSongDAOImpl
        a_2.a(daoImpl.database, true, InsertSongCallable(daoImpl, song))
    }
}
