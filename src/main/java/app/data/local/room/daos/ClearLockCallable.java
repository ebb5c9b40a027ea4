/*
 * Work unit for LockDAOImpl. call() borrows the dao's shared statement, binds the id and runs it
 * as an update/delete under the dao's database transaction. It then returns the statement whether
 * or not the run fails.
 */
package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

/**
 * Runs the dao's shared clearLockQuery statement inside a transaction, with the lock id as its only
 * parameter.
 */
public class ClearLockCallable implements Callable {
    public final LockDAOImpl dao;
    public final String lockId;
    public ClearLockCallable(final LockDAOImpl dao, final String lockId) {
        this.dao = dao;
        this.lockId = lockId;
    }

    @Override
    public Object call() {
        SupportSQLiteStatement stmt = this.dao.clearLockQuery.acquire();
        String id = lockId;
        // Android's bindString rejects null, so a null id is bound as SQL NULL instead.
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
            // Ending without setTransactionSuccessful rolls the change back, and release
            // afterwards lets the next acquire reuse the compiled statement.
            database.endTransaction();
            this.dao.clearLockQuery.release(stmt);
        }
    }
}
