/*
 * Rewrites one PlaylistSongEntity row, matched by its song_id and playlist_id, through the dao's
 * update adapter inside a transaction, returning Unit.
 */
package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;

import app.data.local.room.entities.PlaylistSongEntity;

import kotlin.Unit;

public class UpdatePlaylistSongCallable implements Callable {
    public final PlaylistSongDaoImpl dao;
    public final PlaylistSongEntity entity;

    public UpdatePlaylistSongCallable(final PlaylistSongDaoImpl dao, final PlaylistSongEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }


    @Override
    public Object call() {
        RoomDatabase database = this.dao.database;
        database.beginTransaction();

        try {
            // A missing row updates zero rows without error, and the count is dropped; OR ABORT
            // makes a constraint clash throw, which skips setTransactionSuccessful and rolls back.
            this.dao.updateAdapter.handle(this.entity);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
