/*
 * Wraps the song update as a suspend (SongEntity) -> Unit object, so it can be handed around as
 * the update step of an upsert.
 */
package app.data.local.room.daos

import androidx.room.CoroutinesRoom
import app.data.local.room.entities.SongEntity
import java.util.concurrent.Callable

private suspend fun songUpdateStep(dao: SongDAO, song: SongEntity) {
    val dao = dao as SongDaoImpl
    // Runs upsertSongIfNeeded in a write transaction and discards its result.
    CoroutinesRoom.execute(dao.db, true, Callable {
        upsertSongIfNeeded(dao, song)
    })
}

class SongUpdateStep(private val dao: SongDAO) : suspend (SongEntity) -> Unit {
    /**
     * Suspends until Room finishes the transaction.
     */
    override suspend fun invoke(song: SongEntity) = songUpdateStep(dao, song)
}
