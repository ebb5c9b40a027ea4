package app.sync.payload

/**
 * Payload for upserting a playlist stored on the device.
 */
data class LocalPlaylistUpsert(
    val id: String,
    val type: String,
    val title: String?,
    val isLocal: Boolean,
    val isSpecial: Boolean,
    val lastSynced: Long
)
