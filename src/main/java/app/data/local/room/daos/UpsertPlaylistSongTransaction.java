/*
 * Body that PlaylistSongDaoImpl.upsert runs under withTransaction. invoke gets the continuation
 * and hands one entity, an insert step, an update step and a text label to DAOUtils.upsert.
 */
package app.data.local.room.daos;

import app.data.local.room.entities.PlaylistSongEntity;

import app.data.local.room.daos.DAOUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

public class UpsertPlaylistSongTransaction implements Function1 {
    public final PlaylistSongDaoImpl dao;
    public final PlaylistSongEntity entity;

    public UpsertPlaylistSongTransaction(final PlaylistSongDaoImpl dao, final PlaylistSongEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public Object invoke(Object obj) {
        // The label joins both ids, so playlist p1 and song s9 give "p1 + s9"; a null id appears
        // as null.
        Object result = DAOUtils.INSTANCE.upsert(
            entity,
            PlaylistSongInsertStepKt.insertStep(dao),
            new PlaylistSongUpdateStep(dao),
            entity.playlistId + " + " + entity.songId,
            (Continuation) obj);
        // a suspended call is passed on, otherwise the upsert completed
        return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
    }
}
