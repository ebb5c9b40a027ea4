/*
 * Updates a stored song from a synced payload: the class forwards to a private suspend helper that
 * runs updateRemoteSong in a Room write transaction, returning nothing.
 */
package app.data.local.room.daos

import androidx.room.CoroutinesRoom
import app.sync.payload.RemoteSongUpsert
import java.util.concurrent.Callable

private suspend fun remoteSongUpdateStep(dao: SongDAO, remoteSong: RemoteSongUpsert) {
    // Throws ClassCastException unless dao is SongDaoImpl.
    val dao = dao as SongDaoImpl
    val db = dao.db
    // Here remoteSong itself is handed in and read inside the transaction.
    CoroutinesRoom.execute(db, true, Callable {
        updateRemoteSong(dao, remoteSong)
    })
}

class RemoteSongUpdateStep(private val dao: SongDAO) : suspend (RemoteSongUpsert) -> Unit {
    override suspend fun invoke(remoteSong: RemoteSongUpsert) = remoteSongUpdateStep(dao, remoteSong)
}
