/*
 * Immutable song record in which title, manager and artistId may be null.
 */
package app.sync.payload

data class RemoteSongUpsert(
    val songId: String,
    val title: String?,
    val isPremium: Boolean,
    val isGrayOut: Boolean,
    val isDownloadable: Boolean,
    val manager: String?,
    val artistId: String?
)
