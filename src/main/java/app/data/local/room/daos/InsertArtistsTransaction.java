package app.data.local.room.daos;

import app.data.local.room.entities.ArtistEntity;

/**
 * Upserts one artist keyed by its artistId, with the insert and update functions bound to this
 * dao. The argument arriving in a() is the continuation.
 */
public class InsertArtistsTransaction
  implements j.o.b.l_2
{
  public final ArtistDaoImpl dao;
  public final ArtistEntity entity;
  
  public InsertArtistsTransaction(ArtistDaoImpl dao, ArtistEntity entity)
  {
    this.dao = dao;
    this.entity = entity;
  }
  
  public Object a(Object value)
  {
    j.m.d continuation = (j.m.d) value;
    Object result = UpsertHelper.INSTANCE.upsert(entity, new ArtistInsertFunction(dao, null), new ArtistUpdateFunction(dao, null), entity.artistId, continuation);
    // Unit once done, the suspension marker otherwise
    return result != j.m.i.a_2.COROUTINE_SUSPENDED ? j.k_2.a : result;
  }
}
