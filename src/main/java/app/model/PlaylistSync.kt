package app.model

/** [Playlist.timeSinceSync] in the call form the playlist use cases use. */
fun Playlist.getTimeSinceSync(): Long = timeSinceSync
