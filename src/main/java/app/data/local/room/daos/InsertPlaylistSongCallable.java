/*
 * Inserts one PlaylistSongEntity through the dao's insertion adapter inside a transaction and
 * returns the row id as a Long, which insert() delivers to its coroutine through
 * CoroutinesRoom.execute.
 */
package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;

import app.data.local.room.entities.PlaylistSongEntity;

public class InsertPlaylistSongCallable implements Callable {
    public final PlaylistSongDaoImpl dao;
    public final PlaylistSongEntity entity;

    public InsertPlaylistSongCallable(final PlaylistSongDaoImpl dao, final PlaylistSongEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public Object call() {
        RoomDatabase database = this.dao.database;
        database.beginTransaction();

        try {
            // The adapter uses INSERT OR IGNORE, so a duplicate is skipped and Android reports -1
            // instead of a row id.
            long rowId = this.dao.insertionAdapter.insertAndReturnId(this.entity);
            database.setTransactionSuccessful();
            return rowId;
        } finally {
            database.endTransaction();
        }
    }
}
