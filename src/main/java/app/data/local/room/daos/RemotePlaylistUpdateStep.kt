/*
 * Applies a synced playlist payload to its stored row: the class forwards to a private suspend
 * helper that runs updateRemotePlaylistRow through Room.
 */
package app.data.local.room.daos

import androidx.room.CoroutinesRoom
import app.sync.payload.RemotePlaylistUpsert
import java.util.concurrent.Callable

private suspend fun remotePlaylistUpdateStep(
    dao: PlaylistDAO,
    playlist: RemotePlaylistUpsert,
) {
    // Throws ClassCastException for any other PlaylistDAO; otherwise the smart cast lets later
    // lines reach db and updateRemotePlaylistRow.
    dao as PlaylistDaoImpl

    // Passing true makes Room run the block inside one write transaction.
    CoroutinesRoom.execute(dao.db, true, Callable {
        dao.updateRemotePlaylistRow(playlist)
    })
}

class RemotePlaylistUpdateStep(private val dao: PlaylistDAO) : suspend (RemotePlaylistUpsert) -> Unit {
    override suspend fun invoke(playlist: RemotePlaylistUpsert) = remotePlaylistUpdateStep(dao, playlist)
}
