/*
 * Each wrapper runs its statement or callable at once on the calling thread and opens no
 * transaction of its own. The three db properties give one name to a database field that the
 * implementation classes call either __db or database.
 */
package app.data.local.room.daos

import androidx.room.RoomDatabase
import app.data.local.room.entities.LockEntity
import app.data.local.room.entities.SongEntity
import app.sync.payload.RemotePlaylistUpsert
import app.sync.payload.RemoteSongUpsert

// The database and the one-row steps of the upsert continuations, under the names they call.

internal val SongDaoImpl.db: RoomDatabase get() = __db
internal val LockDAOImpl.db: RoomDatabase get() = __db
internal val PlaylistDaoImpl.db: RoomDatabase get() = database

internal fun upsertSongInTransaction(dao: SongDaoImpl, song: SongEntity): Long =
    dao.__insertionAdapterOfSongEntity.insertAndReturnId(song)

internal fun upsertSongIfNeeded(dao: SongDaoImpl, song: SongEntity): Int = dao.__updateAdapterOfSongEntity.handle(song)

internal fun updateRemoteSong(dao: SongDaoImpl, remoteSong: RemoteSongUpsert): Any? =
    UpdateRemoteSongCallable(dao, remoteSong).call()

/**
 * The lock insert is INSERT OR IGNORE, so an id that already exists gives -1 instead of a new
 * rowid.
 */
internal fun upsertLockInTransaction(dao: LockDAOImpl, lock: LockEntity): Long = dao.insertionAdapter.insertAndReturnId(lock)

/**
 * Returns the count of rows the UPDATE changed; 0 means no row had the lock's id.
 */
internal fun LockDAOImpl.updateLock(lock: LockEntity): Int = updateAdapter.handle(lock)

internal fun PlaylistDaoImpl.updateRemotePlaylistRow(playlist: RemotePlaylistUpsert): Unit = UpdateRemotePlaylistCallable(this, playlist).call()

internal fun SongDaoImpl.insertRemoteSong(
    songId: String, title: String?, premium: Boolean, grayOut: Boolean, downloadable: Boolean,
    manager: String?, artistId: String?
): Long = insertRemoteSongFields(songId, title, premium, grayOut, downloadable, manager, artistId)
