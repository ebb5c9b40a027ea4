package app.data.local.room.daos;

import app.data.local.room.entities.LockEntity;

import app.data.local.room.daos.DAOUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

/**
 * Transaction body that upserts one LockEntity through DAOUtils.upsert2. The entity's lockId is
 * its fourth argument, and the invoke argument is the coroutine continuation.
 */
public class SongsFlowFunction implements Function1 {
    public final LockDAOImpl database;
    public final LockEntity playlist;
    public SongsFlowFunction(final LockDAOImpl database, final LockEntity playlist) {
        this.database = database;
        this.playlist = playlist;
    }

    @Override
    public Object invoke(Object o) {
        LockDAOImpl database = this.database;
        LockEntity playlist = this.playlist;
        Object result = DAOUtils.upsert2(
            playlist,
            new LockUpsert2Continuation(database),
            new LockUpsert3Continuation(database),
            playlist.lockId,
            (Continuation) o);
        // a suspended call is passed on, otherwise the upsert completed
        return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
    }
}
