package app.data.local.room.daos

import androidx.room.CoroutinesRoom
import app.data.local.room.entities.SongEntity
import java.util.concurrent.Callable

class SongUpsert3Continuation(private val dao: SongDAO) : suspend (SongEntity) -> Unit {
    override suspend fun invoke(song: SongEntity) {
    val dao = dao as SongDaoImpl
    val db = dao.__db
    // Runs upsertSongIfNeeded in a write transaction and discards its result.
    CoroutinesRoom.execute(db, true, Callable {
        dao.__updateAdapterOfSongEntity.handle(song)
    })
    }
}
