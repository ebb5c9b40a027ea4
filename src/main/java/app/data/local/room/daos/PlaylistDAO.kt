/*
 * Declares the Room access contract for playlists: entity and sync-payload writes, lookups by id,
 * lists by category, live Flows of one playlist or the visible set, and deletion of one or
 * orphaned playlists. The list upsert loops over the single-item upsert in order.
 */
package app.data.local.room.daos

import androidx.room.Dao
import app.data.local.room.entities.PlaylistEntity
import app.model.Playlist
import app.sync.payload.LocalPlaylistUpsert
import app.sync.payload.RemotePlaylistUpsert
import kotlinx.coroutines.flow.Flow

@Dao
interface PlaylistDAO : BaseDAO {

    /**
     * An empty list writes nothing.
     */
    suspend fun upsert(playlists: List<PlaylistEntity>) = playlists.forEach { upsert(it) }

    suspend fun upsert(playlist: PlaylistEntity)

    suspend fun insertPlaylists(playlists: List<PlaylistEntity>)

    suspend fun getPlaylistById(playlistId: String): Playlist?

    fun observePlaylistById(playlistId: String): Flow<Playlist?>

    fun observeVisiblePlaylists(): Flow<List<Playlist>>

    suspend fun getLocalPlaylists(): List<Playlist>

    suspend fun getOfflinePlaylists(): List<Playlist>

    suspend fun getFollowedPlaylistIds(): List<String>

    suspend fun upsertRemote(playlist: RemotePlaylistUpsert)

    suspend fun upsertLocal(playlist: LocalPlaylistUpsert)

    suspend fun deletePlaylist(playlistId: String)

    suspend fun deleteOrphanPlaylists()
}
