package app.data.local.room.daos

import app.sync.payload.RemotePlaylistUpsert
import androidx.room.CoroutinesRoom

class RemotePlaylistInsertStep(private val dao: PlaylistDAO) : suspend (RemotePlaylistUpsert) -> Long {

    override suspend fun invoke(playlist: RemotePlaylistUpsert): Long {
        val daoImpl = dao as PlaylistDaoImpl
        // Arguments are positional, and lastSynced fills both final slots after special. Any
        // reordering must match InsertRemotePlaylistCallable's parameter order.
        return CoroutinesRoom.execute(
            daoImpl.database,
            true,
            InsertRemotePlaylistCallable(
                daoImpl,
                playlist.id,
                playlist.type,
                playlist.title,
                playlist.pictureUrl,
                playlist.isFollowable,
                playlist.isSpecial,
                playlist.lastSynced,
                playlist.lastSynced,
            )
        )
    }
}
