/*
 * Sets one playlist's shared flag through a statement the dao hands out with acquire and takes
 * back with release, packaged as a Callable so a caller chooses where it runs. Values are bound
 * before the transaction opens, and the write commits only when executeUpdateDelete returns.
 */
package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

/**
 * Binds the shared flag as 1 or 0 at 1 and the playlist id at 2 into updateSharedStatement.
 */
public class SetPlaylistSharedCallable implements Callable<Unit> {
    public final PlaylistDaoImpl dao;
    public final boolean isShared;
    public final String playlistId;

    public SetPlaylistSharedCallable(final PlaylistDaoImpl dao, final boolean isShared, final String playlistId) {
        this.dao = dao;
        this.isShared = isShared;
        this.playlistId = playlistId;
    }

    @Override
    public Unit call() {
        SupportSQLiteStatement statement = dao.updateSharedStatement.acquire();
        statement.bindLong(1, isShared ? 1L : 0L);
        statement.bindString(2, playlistId);
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
            // Released after endTransaction, so the statement goes back to the dao even when the
            // update throws.
            dao.updateSharedStatement.release(statement);
        }
    }
}
