package app.data.local.room.daos

import androidx.room.Dao

/**
 * Declares no members; LockDAOImpl supplies the db the upserts use.
 */
@Dao
internal interface LockDAO : BaseDAO {

}
