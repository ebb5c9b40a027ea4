package app.data.local.room.daos

import app.sync.payload.LocalPlaylistUpsert
import g.t.a_2

class PlaylistLocalUpsertWork(private val dao: PlaylistDAO) {

    suspend operator fun invoke(playlist: LocalPlaylistUpsert): Long {
        val daoImpl = dao as PlaylistDAOImpl
        // Arguments are positional. playlist.lastSynced fills both of the last two, so both always
        // receive the same value.
        return a_2.a(
            daoImpl.database,
            true,
            InsertTrackCallable(
                daoImpl,
                playlist.id,
                playlist.type,
                playlist.title,
                playlist.local,
                playlist.special,
                playlist.lastSynced,
                playlist.lastSynced
            )
        )
    }
}
