package app.data.local.room.daos

import app.sync.payload.RemotePlaylistUpsert
import g.t.a_2

class PlaylistRemoteUpsertWork(private val dao: PlaylistDAO) {

    suspend operator fun invoke(playlist: RemotePlaylistUpsert): Long {
        val daoImpl = dao as PlaylistDAOImpl
        // Arguments are positional, and lastSynced fills both final slots after special. Any
        // reordering must match InsertTrackWithDetailsCallable's parameter order.
        return a_2.a(
            daoImpl.database,
            true,
            InsertTrackWithDetailsCallable(
                daoImpl,
                playlist.id,
                playlist.type,
                playlist.title,
                playlist.pictureUrl,
                playlist.followable,
                playlist.special,
                playlist.lastSynced,
                playlist.lastSynced,
            )
        )
    }
}
