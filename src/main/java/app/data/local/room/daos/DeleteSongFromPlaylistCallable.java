/*
 * Removes one song from one playlist: call() binds the playlist id, then the song id, to
 * deleteSongQuery, runs the delete in a transaction and releases the shared statement in finally.
 */
package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

public class DeleteSongFromPlaylistCallable implements Callable {
    public final PlaylistSongDaoImpl dao;
    public final String playlistId;
    public final String songId;

    public DeleteSongFromPlaylistCallable(final PlaylistSongDaoImpl dao, final String playlistId, final String songId) {
        this.dao = dao;
        this.playlistId = playlistId;
        this.songId = songId;
    }

    @Override
    public Object call() {
        SupportSQLiteStatement stmt = this.dao.deleteSongQuery.acquire();
        String id = playlistId;
        if (id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, id);
        }

        // Index 2 must be the song id because the query reads playlist_id = ? AND song_id = ?;
        // swapping the binds would match the values against the wrong columns.
        String sid = songId;
        // If either id is null, the row cannot match, since = NULL is never true, and nothing is
        // deleted.
        if (sid == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, sid);
        }

        RoomDatabase database = this.dao.database;

        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
            this.dao.deleteSongQuery.release(stmt);
        }
    }
}
