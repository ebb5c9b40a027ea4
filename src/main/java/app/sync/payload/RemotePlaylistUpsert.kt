/*
 * Mutable remote playlist record; type, title and pictureUrl are plain Java fields through
 * @JvmField.
 */
package app.sync.payload

data class RemotePlaylistUpsert(
    var id: String,
    @JvmField
    var type: String,
    @JvmField
    var title: String?,
    @JvmField
    var pictureUrl: String?,
    var isFollowable: Boolean,
    var isSpecial: Boolean,
    var lastSynced: Long
)
