package app.data.local.room.daos

import androidx.room.CoroutinesRoom
import app.sync.payload.RemoteSongUpsert

class SongUpsertRemote3Continuation(private val dao: SongDAO) : suspend (RemoteSongUpsert) -> Unit {
    override suspend fun invoke(remoteSong: RemoteSongUpsert) {
    val dao = dao as SongDaoImpl
    val db = dao.__db
    // Here remoteSong itself is handed in and read inside the transaction.
    CoroutinesRoom.execute(db, true, RemoveSongCallable(dao, remoteSong))
    }
}
