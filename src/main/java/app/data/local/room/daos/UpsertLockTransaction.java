package app.data.local.room.daos;

import app.data.local.room.entities.LockEntity;

import app.data.local.room.daos.DAOUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

/**
 * Transaction body that upserts one LockEntity through DAOUtils.upsert. The entity's lockId is
 * its fourth argument, and the invoke argument is the coroutine continuation.
 */
public class UpsertLockTransaction implements Function1 {
    public final LockDAOImpl dao;
    public final LockEntity lock;
    public UpsertLockTransaction(final LockDAOImpl dao, final LockEntity lock) {
        this.dao = dao;
        this.lock = lock;
    }

    @Override
    public Object invoke(Object o) {
        Object result = DAOUtils.INSTANCE.upsert(
            lock,
            new LockInsertStep(dao),
            new LockUpdateStep(dao),
            lock.lockId,
            (Continuation) o);
        // a suspended call is passed on, otherwise the upsert completed
        return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
    }
}
