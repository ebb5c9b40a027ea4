package app.data.local.room.daos

import androidx.room.Dao

/**
 * Declares no members; the upsert helpers cast it to SongDaoImpl.
 */
@Dao
internal interface SongDAO : BaseDAO {
}
