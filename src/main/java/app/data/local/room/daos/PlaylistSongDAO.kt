/*
 * Declares the Room access contract for playlist-song rows: single and batch writes, clearing one
 * playlist, removing orphans, and copying a playlist's songs into the playback queue.
 */
package app.data.local.room.daos

import androidx.room.Dao
import app.data.local.room.entities.PlaylistSongEntity

@Dao
interface PlaylistSongDAO : BaseDAO {

    suspend fun upsert(songs: List<PlaylistSongEntity>) = songs.forEach { upsert(it) }

    suspend fun insert(playlistSong: PlaylistSongEntity): Long

    suspend fun upsert(playlistSong: PlaylistSongEntity)

    suspend fun insertSongs(songs: List<PlaylistSongEntity>)

    suspend fun clearPlaylist(playlistId: String)

    suspend fun deleteOrphanSongs()

    suspend fun copySongsToPlaybackQueue(playlistId: String)
}
