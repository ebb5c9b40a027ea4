package app.data.local.room.daos

import androidx.room.CoroutinesRoom
import app.data.local.room.entities.LockEntity
import java.util.concurrent.Callable

class LockUpsert3Continuation(private val dao: LockDAO) : suspend (LockEntity) -> Unit {
    override suspend fun invoke(lockEntity: LockEntity) {
    // Throws ClassCastException unless dao is a LockDAOImpl.
    val dao = dao as LockDAOImpl

    CoroutinesRoom.execute(dao.__db, true, Callable {
        dao.updateAdapter.handle(lockEntity)
    })
    }
}
