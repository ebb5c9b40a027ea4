package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

/**
 * Runs the dao's shared query statement inside a transaction, with the playlist id as its only
 * parameter.
 */
public class PlaylistQueryCallable implements Callable {
    public final LockDAOImpl dao;
    public final String playlistId;
    public PlaylistQueryCallable(final LockDAOImpl dao, final String playlistId) {
        this.dao = dao;
        this.playlistId = playlistId;
    }

    @Override
    public Object call() {
        SupportSQLiteStatement stmt = this.dao.query.acquire();
        String id = playlistId;
        if (id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, id);
        }

        RoomDatabase database = this.dao.__db;
        database.beginTransaction();

        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
            // Release happens in finally, even on failure, so the shared statement can be acquired
            // again.
            this.dao.query.release(stmt);
        }
    }
}
