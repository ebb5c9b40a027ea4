/*
 * Applies SongDaoImpl's update adapter to one RemoteSongUpsert payload in a transaction and
 * returns Unit.
 */
package app.data.local.room.daos;

import androidx.room.RoomDatabase;

import app.sync.payload.RemoteSongUpsert;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class UpdateRemoteSongCallable implements Callable {
    public final SongDaoImpl dao;
    public final RemoteSongUpsert song;


    public UpdateRemoteSongCallable(final SongDaoImpl dao, final RemoteSongUpsert song) {
        this.dao = dao;
        this.song = song;
    }

    @Override
    public Object call() {
        RoomDatabase database = this.dao.__db;

        database.beginTransaction();
        try {
            // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // change back; the updated-row count is discarded.
            dao.__updateAdapterOfRemoteSongUpsert.handle(song);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
