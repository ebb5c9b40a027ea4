/*
 * Removes playlist-song links whose song_id has no SongEntity row or whose playlist_id has no
 * PlaylistEntity row, as the body deleteOrphanSongs passes to CoroutinesRoom.execute. The
 * statement takes no parameters, so call() only acquires, runs and releases it inside a
 * transaction.
 */
package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

public class DeleteOrphanSongsCallable implements Callable {
    public final PlaylistSongDaoImpl dao;

    public DeleteOrphanSongsCallable(final PlaylistSongDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public Object call() {
        SupportSQLiteStatement stmt = this.dao.deleteOrphanQuery.acquire();
        RoomDatabase database = this.dao.database;
        database.beginTransaction();

        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
            this.dao.deleteOrphanQuery.release(stmt);
        }
    }
}
