package app.data.local.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "songs"
)
/**
 * Keyed by songId; the nullable artistId carries no foreign-key constraint here.
 */
data class SongEntity(
    @PrimaryKey
    val songId: String,
    val title: String?,

    val isPremium: Boolean,
    val isGrayOut: Boolean,
    val isDownloadable: Boolean,
    val isProbablyDownloaded: Boolean,
    val isLocal: Boolean,
    val manager: String?,
    val artistId: String?,
)
