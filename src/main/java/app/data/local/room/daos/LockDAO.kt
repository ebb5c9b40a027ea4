/*
 * Declares Room lock storage operations; the list upsert calls the single-lock upsert once per
 * element, in list order.
 */
package app.data.local.room.daos

import androidx.room.Dao
import app.data.local.room.entities.LockEntity

/**
 * LockDAOImpl supplies the db the upserts use.
 */
@Dao
interface LockDAO : BaseDAO {

    suspend fun upsert(locks: List<LockEntity>) = locks.forEach { upsert(it) }

    suspend fun upsert(lock: LockEntity)

    suspend fun insertLocks(locks: List<LockEntity>)

    suspend fun clearLocks(lockId: String)

    suspend fun clearAllLocks()
}
