package app.data.local.room.daos

import androidx.room.CoroutinesRoom
import app.sync.payload.RemotePlaylistUpsert

class PlaylistUpsertRemote3Continuation(private val dao: PlaylistDAO) : suspend (RemotePlaylistUpsert) -> Unit {
    override suspend fun invoke(playlist: RemotePlaylistUpsert) {
    val dao = dao as PlaylistDao

    // Passing true makes Room run the block inside one write transaction.
    CoroutinesRoom.execute(dao.database, true, DeleteLinkCallable(dao, playlist))
    }
}
