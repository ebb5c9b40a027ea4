/*
 * Deletes every PlaylistSongEntity row of one playlist in a transaction.
 * PlaylistSongDaoImpl.clearPlaylist passes this callable to CoroutinesRoom.execute, and call()
 * returns Unit once the delete commits.
 */
package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

public class ClearPlaylistCallable implements Callable {
    public final PlaylistSongDaoImpl dao;
    public final String playlistId;

    public ClearPlaylistCallable(final PlaylistSongDaoImpl dao, final String playlistId) {
        this.dao = dao;
        this.playlistId = playlistId;
    }

    @Override
    public Object call() {
        SupportSQLiteStatement stmt = this.dao.clearPlaylistQuery.acquire();
        String id = playlistId;
        // A null id binds NULL, and playlist_id = NULL is never true in SQL, so then no row is
        // deleted.
        if (id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, id);
        }

        RoomDatabase database = this.dao.database;
        database.beginTransaction();

        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // If executeUpdateDelete threw, the transaction ends unmarked and the delete is rolled
            // back; the statement is still released.
            database.endTransaction();
            this.dao.clearPlaylistQuery.release(stmt);
        }
    }
}
