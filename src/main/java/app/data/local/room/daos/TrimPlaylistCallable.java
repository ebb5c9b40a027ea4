/*
 * Cuts one playlist down to its limit oldest rows by added_at. call() binds trimQuery's three
 * parameters, runs the delete inside a transaction and releases the shared statement in finally.
 */
package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

public class TrimPlaylistCallable implements Callable {
    public final PlaylistSongDaoImpl dao;
    public final String playlistId;
    public final int limit;

    public TrimPlaylistCallable(final PlaylistSongDaoImpl dao, final String playlistId, final int limit) {
        this.dao = dao;
        this.playlistId = playlistId;
        this.limit = limit;
    }

    @Override
    public Object call() {
        SupportSQLiteStatement stmt = this.dao.trimQuery.acquire();
        String id = playlistId;
        if (id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, id);
        }

        // the playlist id is bound again for the sub-select
        id = playlistId;
        if (id == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, id);
        }
        // SQLite reads this as a row count: 0 empties the playlist, while a negative value means
        // no limit, so nothing is deleted.
        stmt.bindLong(3, limit);

        RoomDatabase database = this.dao.database;
        database.beginTransaction();

        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
            this.dao.trimQuery.release(stmt);
        }
    }
}
