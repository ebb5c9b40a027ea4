package app.data.local.room.daos

import androidx.room.Dao

/**
 * Declares no members; it only marks a Room DAO under BaseDAO.
 */
@Dao
internal interface PlaylistDAO : BaseDAO {

}
