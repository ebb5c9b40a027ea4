/*
 * Transaction body for a list upsert on ArtistDaoImpl. invoke receives the coroutine continuation
 * and forwards it, with the dao and list, to ArtistDAO's default upsert, returning that result
 * unchanged.
 */
package app.data.local.room.daos;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public class UpsertArtistsTransaction implements Function1 {
    public final ArtistDaoImpl dao;
    public final List songs;

    public UpsertArtistsTransaction(final ArtistDaoImpl dao, final List songs) {
        this.dao = dao;
        this.songs = songs;
    }

    @Override
    public Object invoke(final Object obj) {
        return ArtistDAO.DefaultImpls.upsert(this.dao, this.songs, (Continuation)obj);
    }
}
