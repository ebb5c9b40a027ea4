/*
 * The dao's shared orphan-delete statement runs in a transaction that is marked successful only
 * after the delete completes, so a failure rolls the whole delete back.
 */
package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

/**
 * Deletes the songs no playlist-song row refers to, inside one transaction.
 */
public class DeleteUnusedSongsCallable implements Callable<Unit> {
    public final SongDaoImpl dao;

    public DeleteUnusedSongsCallable(final SongDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public Unit call() {
        SupportSQLiteStatement stmt = dao.__preparedStmtOfDeleteOrphanSongs.acquire();
        dao.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
            // The statement goes back to the dao even when the delete throws, so the next call can
            // acquire it.
            dao.__preparedStmtOfDeleteOrphanSongs.release(stmt);
        }
    }
}
