/*
 * Immutable local playlist record; @JvmField exposes type and title as plain Java fields.
 */
package app.sync.payload

data class LocalPlaylistUpsert(
    val id: String,
    @JvmField
    val type: String,
    @JvmField
    val title: String?,
    val isLocal: Boolean,
    val isSpecial: Boolean,
    val lastSynced: Long
)
