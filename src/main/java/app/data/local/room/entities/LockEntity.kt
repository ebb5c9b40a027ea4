package app.data.local.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "locks"
)
/**
 * A null id lets Room generate the key on insert.
 */
data class LockEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int? = null,
    val lockId: String,
    val playlistId: String? = null,
    val songId: String? = null,
    val artistId: String? = null
)
