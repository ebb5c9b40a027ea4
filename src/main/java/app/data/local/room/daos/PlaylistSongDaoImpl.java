/*
 * Room-backed PlaylistSongDAO for the link table with playlist_id, song_id and added_at. The
 * constructor builds one insertion adapter, one update adapter and five shared statements, kept in
 * public fields so the package's Callable classes can acquire, bind and release them.
 * Single-statement writes go through CoroutinesRoom.execute with such a Callable, which runs its
 * own transaction. Upserts go through RoomDatabaseKt.withTransaction with a Function1 body that
 * receives the continuation.
 */
package app.data.local.room.daos;

import java.util.List;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.local.room.entities.PlaylistSongEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class PlaylistSongDaoImpl  implements PlaylistSongDAO {
    /**
     * Each callable begins, marks and ends its transaction on this database, and every adapter and
     * statement below is bound to it.
     */
    public final RoomDatabase database;

    /**
     * Used by InsertPlaylistSongCallable; its bind fills the three INSERT placeholders in column
     * order.
     */
    public final EntityInsertionAdapter<PlaylistSongEntity> insertionAdapter;

    /**
     * Used by UpdatePlaylistSongCallable; both key columns are bound twice, as new values and in
     * the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<PlaylistSongEntity> updateAdapter;

    public final SharedSQLiteStatement clearPlaylistQuery;

    public final SharedSQLiteStatement copySongsToPlaybackQueueQuery;

    public final SharedSQLiteStatement deleteSongQuery;

    public final SharedSQLiteStatement trimQuery;

    public final SharedSQLiteStatement deleteOrphanQuery;


    /**
     * Passing true makes Room run the callable through its transaction executor.
     */
    public Object clearPlaylist(String playlistId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, (new ClearPlaylistCallable(PlaylistSongDaoImpl.this, playlistId)), continuation);
    }

    /**
     * withTransaction makes the insert step and the update step given to DAOUtils.upsert commit or
     * roll back as one unit.
     */
    @Override
    public Object upsert(PlaylistSongEntity playlistSong, Continuation<? super Unit> continuation) {
        // UpsertPlaylistSongTransaction receives the continuation as its invoke argument.
        return RoomDatabaseKt.withTransaction(this.database, new UpsertPlaylistSongTransaction(this, playlistSong), continuation);
    }



    /**
     * Wraps the interface's default list upsert in one transaction, so for three songs either all
     * three are written or, if one throws, none are.
     */
    public Object insertSongs(final List<PlaylistSongEntity> songs, final Continuation<? super Unit> $completion) {
        Function1 saveFn = new Function1 () {

            @Override
            public Object invoke(Object obj) {
                return PlaylistSongDAO.DefaultImpls.upsert(PlaylistSongDaoImpl.this, songs, (Continuation)obj);
            }


        };
        return RoomDatabaseKt.withTransaction(this.database, saveFn, $completion);
    }

    public PlaylistSongDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            // Column order playlist_id, song_id, added_at gives indexes 1 to 3; nulls are bound as
            // NULL because Android's bindString rejects null.
            public void bind(SupportSQLiteStatement stmt, Object entity) {
                PlaylistSongEntity song = (PlaylistSongEntity) entity;
                if (song.playlistId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, song.playlistId);
                }
                if (song.songId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, song.songId);
                }
                stmt.bindLong(3, song.getAddedAt());
            }

            public String createQuery() {
                // OR IGNORE skips a row that breaks a uniqueness constraint instead of failing,
                // leaving the stored row untouched.
                return "INSERT OR IGNORE INTO `PlaylistSongEntity` (`playlist_id`,`song_id`,`added_at`) VALUES (?,?,?)";
            }
        };

        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public String createQuery() {
                return "UPDATE OR ABORT `PlaylistSongEntity` SET `playlist_id` = ?,`song_id` = ?,`added_at` = ? WHERE `song_id` = ? AND `playlist_id` = ?";
            }

            // SET takes indexes 1 to 3, and WHERE takes song_id at 4 and playlist_id at 5, in that
            // reversed order: entity (p1, s1, 100) binds p1, s1, 100, s1, p1.
            public void bind(SupportSQLiteStatement stmt, Object entity) {
                PlaylistSongEntity song = (PlaylistSongEntity) entity;
                if (song.playlistId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, song.playlistId);
                }
                if (song.songId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, song.songId);
                }
                stmt.bindLong(3, song.getAddedAt());
                if (song.songId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, song.songId);
                }
                if (song.playlistId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, song.playlistId);
                }
            }
        };

        this.clearPlaylistQuery = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "\n        DELETE FROM PlaylistSongEntity\n        WHERE playlist_id = ?\n    ";
            }
        };
        this.copySongsToPlaybackQueueQuery = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "\n        INSERT INTO PlaylistSongEntity (playlist_id, song_id, added_at)\n        SELECT \"playback_queue\", song_id, added_at \n        FROM PlaylistSongEntity\n        WHERE playlist_id = ?\n    ";
            }
        };
        this.deleteOrphanQuery = new SharedSQLiteStatement(database) {

            public String createQuery() {
                return "\n        DELETE FROM PlaylistSongEntity\n        WHERE \n            song_id NOT IN (SELECT se.song_id FROM SongEntity AS se) \n            OR \n            playlist_id NOT IN (SELECT pe.playlist_id FROM PlaylistEntity AS pe)\n    ";
            }
        };
        this.deleteSongQuery = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "\n        DELETE FROM PlaylistSongEntity\n        WHERE playlist_id = ? AND song_id = ?\n    ";
            }
        };
        this.trimQuery = new SharedSQLiteStatement(database) {
            public String createQuery() {
                // Keeps the LIMIT oldest rows of the playlist by added_at and deletes the rest:
                // with added_at 10, 20, 30, 40 and limit 2, the rows at 30 and 40 go.
                return "\n        DELETE FROM PlaylistSongEntity \n        WHERE \n            playlist_id = ? \n            AND\n            song_id NOT IN (\n                SELECT song_id \n                FROM PlaylistSongEntity \n                WHERE playlist_id = ?\n                ORDER BY added_at ASC \n                LIMIT ?\n            )\n    ";
            }
        };
    }

    public Object insert(PlaylistSongEntity playlistSong, Continuation<? super Long> continuation) {
        // The callable's Long row id, -1 for an ignored duplicate, is resumed into the
        // continuation.
        return CoroutinesRoom.execute(database, true, new InsertPlaylistSongCallable(this, playlistSong), continuation);
    }

    public Object upsert(List<PlaylistSongEntity> songs, Continuation<? super Unit> continuation) {
        // Unlike insertSongs, no transaction is opened here, so atomicity rests on the interface's
        // default implementation.
        return PlaylistSongDAO.DefaultImpls.upsert(this, songs, continuation);
    }

    public Object deleteOrphanSongs(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new DeleteOrphanSongsCallable(this), continuation);
    }

    public Object copySongsToPlaybackQueue(String playlistId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new CopySongsToPlaybackQueueCallable(this, playlistId), continuation);
    }

}
