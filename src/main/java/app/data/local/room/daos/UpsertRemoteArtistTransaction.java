/*
 * Transaction body that upserts one RemoteArtistUpsert on ArtistDaoImpl through DAOUtils.upsert,
 * pairing a remote insert step with a remote update step. invoke receives the coroutine
 * continuation.
 */
package app.data.local.room.daos;

import app.sync.payload.RemoteArtistUpsert;

import app.data.local.room.daos.DAOUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

public class UpsertRemoteArtistTransaction implements Function1 {
    public final ArtistDaoImpl dao;
    public final RemoteArtistUpsert artist;

    public UpsertRemoteArtistTransaction(final ArtistDaoImpl dao, final RemoteArtistUpsert artist) {
        this.dao = dao;
        this.artist = artist;
    }

    @Override
    public Object invoke(Object obj) {
        // The label prefixes the artist id, so id a7 gives "Remote: a7".
        Object result = DAOUtils.INSTANCE.upsert(
            artist,
            new RemoteArtistInsertStep(dao),
            new RemoteArtistUpdateStep(dao),
            "Remote: " + artist.artistId,
            (Continuation)obj);
        // a suspended call is passed on, otherwise the upsert completed
        return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
    }
}
