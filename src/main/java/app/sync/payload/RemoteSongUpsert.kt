package app.sync.payload

/**
 * Song payload to upsert; manager and artistId may be null.
 */
data class RemoteSongUpsert(
    val songId: String,
    val title: String?,
    val isPremium: Boolean,
    val isGrayOut: Boolean,
    val isDownloadable: Boolean,
    val manager: String?,
    val artistId: String?
) {
    /** The flags under the names the song DAO reads them by. */
    val premium: Boolean get() = isPremium
    val grayOut: Boolean get() = isGrayOut
    val downloadable: Boolean get() = isDownloadable
}
