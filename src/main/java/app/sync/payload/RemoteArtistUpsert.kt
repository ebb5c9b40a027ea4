/*
 * Immutable artist record; @JvmField makes all three properties plain Java fields.
 */
package app.sync.payload

data class RemoteArtistUpsert(
    @JvmField
    val artistId: String,
    @JvmField
    val title: String?,
    @JvmField
    val pictureUrl: String?
)
