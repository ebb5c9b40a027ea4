package app.data.local.room.daos

import androidx.room.CoroutinesRoom
import app.sync.payload.RemoteSongUpsert
import java.util.concurrent.Callable

private suspend fun songUpsertRemote3Continuation(dao: SongDAO, remoteSong: RemoteSongUpsert) {
    val dao = dao as SongDaoImpl
    val db = dao.db
    // Here remoteSong itself is handed in and read inside the transaction.
    CoroutinesRoom.execute(db, true, Callable {
        upsertRemoteSongInTransaction(dao, remoteSong)
    })
}

class SongUpsertRemote3Continuation(private val dao: SongDAO) : suspend (RemoteSongUpsert) -> Unit {
    override suspend fun invoke(remoteSong: RemoteSongUpsert) = songUpsertRemote3Continuation(dao, remoteSong)
}
