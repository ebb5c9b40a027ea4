/*
 * Runs dao.updateLock inside a Room write transaction and exposes it as a suspending function from
 * LockEntity to Unit.
 */
package app.data.local.room.daos

import androidx.room.CoroutinesRoom
import app.data.local.room.entities.LockEntity
import java.util.concurrent.Callable

private suspend fun lockUpdateStep(dao: LockDAO, lockEntity: LockEntity) {
    // Throws ClassCastException unless dao is a LockDAOImpl.
    val dao = dao as LockDAOImpl

    // Whatever updateLock returns is discarded, so the caller only learns that the write finished.
    CoroutinesRoom.execute(dao.db, true, Callable {
        dao.updateLock(lockEntity)
    })
}

class LockUpdateStep(private val dao: LockDAO) : suspend (LockEntity) -> Unit {
    override suspend fun invoke(lockEntity: LockEntity) = lockUpdateStep(dao, lockEntity)
}
