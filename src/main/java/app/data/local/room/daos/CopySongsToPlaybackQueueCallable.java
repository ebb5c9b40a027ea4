/*
 * Duplicates a playlist's rows into the playback queue.
 * PlaylistSongDaoImpl.copySongsToPlaybackQueue passes this callable to CoroutinesRoom.execute, and
 * call() binds the source playlist id into the dao's INSERT ... SELECT statement.
 */
package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

/**
 * Runs copySongsToPlaybackQueueQuery for one playlist inside a transaction and always releases the shared
 * statement afterwards.
 */
public class CopySongsToPlaybackQueueCallable implements Callable {
    public final PlaylistSongDaoImpl dao;
    public final String playlistId;

    public CopySongsToPlaybackQueueCallable(final PlaylistSongDaoImpl dao, final String playlistId) {
        this.dao = dao;
        this.playlistId = playlistId;
    }

    @Override
    public Object call() {
        SupportSQLiteStatement stmt = this.dao.copySongsToPlaybackQueueQuery.acquire();
        String id = playlistId;
        if (id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, id);
        }

        RoomDatabase database = this.dao.database;
        database.beginTransaction();

        // The statement is a plain INSERT, unlike the adapter's INSERT OR IGNORE, so a constraint
        // conflict on any copied row throws, skips setTransactionSuccessful and rolls back every
        // row of the copy.
        try {
            // copies the playlist's songs into the playback queue
            stmt.executeInsert();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
            this.dao.copySongsToPlaybackQueueQuery.release(stmt);
        }
    }
}
