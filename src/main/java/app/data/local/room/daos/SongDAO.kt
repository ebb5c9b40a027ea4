/*
 * Declares Room song storage operations, including reads that return Song models and Flow
 * observers. Each list helper with a body loops over its input and calls a single-item method once
 * per element, in order, so an empty list does nothing.
 */
package app.data.local.room.daos

import androidx.room.Dao
import app.data.local.room.entities.SongEntity
import app.model.Song
import app.sync.payload.RemoteSongUpsert
import kotlinx.coroutines.flow.Flow

/**
 * The upsert helpers cast it to SongDaoImpl.
 */
@Dao
interface SongDAO : BaseDAO {

    suspend fun upsert(songs: List<SongEntity>) = songs.forEach { upsert(it) }

    suspend fun upsertRemote(songs: List<RemoteSongUpsert>) = songs.forEach { saveRemoteSong(it) }

    /**
     * Calls setProbablyDownloaded with false once per id, so a repeated id is simply written
     * again.
     */
    suspend fun markAsNotDownloaded(songIds: List<String>) = songIds.forEach { setProbablyDownloaded(it, false) }

    suspend fun upsert(song: SongEntity)

    suspend fun saveRemoteSong(remoteSong: RemoteSongUpsert)

    suspend fun upsertSongs(songs: List<RemoteSongUpsert>)

    suspend fun setSongs(songs: List<SongEntity>)

    fun observeSong(songId: String): Flow<Song?>

    suspend fun getSong(songId: String): Song?

    suspend fun setProbablyDownloaded(songId: String, probablyDownloaded: Boolean)

    suspend fun getPlaylistSongs(playlistId: String): List<Song>

    suspend fun getOrderedPlaylistSongs(playlistId: String): List<Song>

    fun observePlaylistSongs(playlistId: String): Flow<List<Song>>

    suspend fun deleteOrphanSongs()
}
