/*
 * Pairs one Playlist with its list of songs, both serializable together.
 */
package app.model

import java.io.Serializable

data class PlaylistWithSongs(
    @JvmField
    val playlist: Playlist,
    @JvmField
    val songs: List<Song>

) : Serializable
