/*
 * Transaction body for a list upsert on LockDAOImpl. invoke takes the continuation and passes the
 * dao, held in the field database, and the list to LockDAO's default upsert, returning its result
 * as is.
 */
package app.data.local.room.daos;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public class UpsertLocksTransaction implements Function1 {
    public final LockDAOImpl database;
    public final List songs;

    public UpsertLocksTransaction(final LockDAOImpl database, final List songs) {
        this.database = database;
        this.songs = songs;
    }

    @Override
    public Object invoke(final Object obj) {
        return LockDAO.DefaultImpls.upsert(this.database, this.songs, (Continuation)obj);
    }
}
