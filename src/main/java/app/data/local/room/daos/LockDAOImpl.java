/*
 * Two entity adapters and two shared delete statements are built once in the constructor and kept
 * in public fields, which the callables and transaction classes in this package use directly.
 * Insert and update bind the same five columns through bindLock, and the update adds the id again
 * for its WHERE clause. Single-row and list upserts run inside Room's withTransaction, while both
 * clears run through CoroutinesRoom.execute with the same acquire, transact and release sequence.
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

import app.data.local.room.entities.LockEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for lock rows, which keep playlists, songs and artists of one lock id from being flushed.
 */
public final class LockDAOImpl implements LockDAO {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<LockEntity> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<LockEntity> updateAdapter;

    public final SharedSQLiteStatement clearLockQuery;

    public final SharedSQLiteStatement clearAllQuery;

    public LockDAOImpl(final RoomDatabase database) {
        this.__db = database;
        this.insertionAdapter = new EntityInsertionAdapter<LockEntity>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE skips a row whose id already exists; insertAndReturnId then yields -1
                // rather than throwing.
                return "INSERT OR IGNORE INTO `LockEntity` (`id`,`lock_id`,`playlist_id`,`song_id`,`artist_id`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LockEntity lock) {
                bindLock(stmt, lock);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<LockEntity>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `LockEntity` SET `id` = ?,`lock_id` = ?,`playlist_id` = ?,`song_id` = ?,`artist_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LockEntity lock) {
                bindLock(stmt, lock);
                // With a null id the WHERE clause compares id to NULL, which matches no row, so
                // the update changes nothing.
                if (lock.getId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, lock.getId());
                }
            }
        };
        this.clearLockQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // This is a shared statement: ClearLockCallable binds lock_id at position 1, runs
                // it and releases it in finally.
                return "DELETE FROM LockEntity WHERE lock_id = ?";
            }
        };
        this.clearAllQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM LockEntity";
            }
        };
    }

    static void bindLock(SupportSQLiteStatement stmt, LockEntity lock) {
        // A null id lets SQLite pick the next key.
        if (lock.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, lock.getId());
        }
        stmt.bindString(2, lock.lockId);
        // The array order matches columns 3–5: playlist at 3, song at 4 and artist at 5. A null
        // reference binds SQL NULL.
        String[] refs = {lock.getPlaylistId(), lock.getSongId(), lock.getArtistId()};
        for (int i = 0; i < refs.length; i++) {
            if (refs[i] == null) {
                stmt.bindNull(3 + i);
            } else {
                stmt.bindString(3 + i, refs[i]);
            }
        }
    }

    @Override
    public Object upsert(LockEntity lock, Continuation<? super Unit> continuation) {
        // The whole UpsertLockTransaction runs in one Room transaction and suspends until it
        // commits or rolls back.
        return RoomDatabaseKt.withTransaction(__db, new UpsertLockTransaction(this, lock), continuation);
    }

    @Override
    public Object upsert(List<LockEntity> locks, Continuation<? super Unit> continuation) {
        // The list form is the interface's default implementation, called with this dao.
        return LockDAO.DefaultImpls.upsert(this, locks, continuation);
    }

    @Override
    public Object insertLocks(List<LockEntity> locks, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(__db, new UpsertLocksTransaction(this, locks), continuation);
    }

    @Override
    public Object clearLocks(String lockId, Continuation<? super Unit> continuation) {
        // true asks Room to run the callable in a transaction. A null lockId binds NULL, and
        // lock_id = NULL deletes nothing.
        return CoroutinesRoom.execute(__db, true, new ClearLockCallable(this, lockId), continuation);
    }

    @Override
    public Object clearAllLocks(Continuation<? super Unit> continuation) {
        // This follows the same pattern as ClearLockCallable, here for the unparameterized delete
        // of every lock row.
        return CoroutinesRoom.execute(__db, true, () -> {
            SupportSQLiteStatement stmt = clearAllQuery.acquire();
            __db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
                clearAllQuery.release(stmt);
            }
        }, continuation);
    }
}
