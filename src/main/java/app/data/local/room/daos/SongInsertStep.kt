/*
 * Runs a song insert inside a Room write transaction and wraps it as a suspend function object
 * usable as an upsert's insert step.
 */
package app.data.local.room.daos

import androidx.room.CoroutinesRoom
import app.data.local.room.entities.SongEntity
import java.util.concurrent.Callable

private suspend fun songInsertStep(dao: SongDAO, song: SongEntity): Long {
    // Fails with ClassCastException unless dao is a SongDaoImpl.
    val dao = dao as SongDaoImpl
    // The Long from upsertSongInTransaction is returned once the transaction completes.
    return CoroutinesRoom.execute(dao.db, true, Callable {
        upsertSongInTransaction(dao, song)
    })
}

class SongInsertStep(private val dao: SongDAO) : suspend (SongEntity) -> Long {
    override suspend fun invoke(song: SongEntity): Long = songInsertStep(dao, song)
}
