package app.sync.payload

/**
 * Artist payload to upsert; title and pictureUrl may be null.
 */
data class RemoteArtistUpsert(
    val artistId: String,
    val title: String?,
    val pictureUrl: String?
)
