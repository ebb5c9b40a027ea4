/*
 * Wraps upsertLockInTransaction in a Room write call and exposes it as a suspending function from
 * LockEntity to Long.
 */
package app.data.local.room.daos

import androidx.room.CoroutinesRoom
import app.data.local.room.entities.LockEntity
import java.util.concurrent.Callable

private suspend fun lockInsertStep(dao: LockDAO, lock: LockEntity): Long {
    // Any LockDAO other than LockDAOImpl throws ClassCastException here.
    val dao = dao as LockDAOImpl
    // Returns upsertLockInTransaction's Long once the write transaction completes.
    return CoroutinesRoom.execute(dao.db, true, Callable {
        upsertLockInTransaction(dao, lock)
    })
}

class LockInsertStep(private val dao: LockDAO) : suspend (LockEntity) -> Long {
    override suspend fun invoke(lock: LockEntity): Long = lockInsertStep(dao, lock)
}
