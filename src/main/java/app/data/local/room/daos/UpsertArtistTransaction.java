package app.data.local.room.daos;

import app.data.local.room.entities.ArtistEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

/**
 * Upserts one artist keyed by its artistId, with the insert and update functions bound to this
 * dao. The argument arriving in invoke() is the continuation.
 */
public class UpsertArtistTransaction
  implements Function1
{
  public final ArtistDaoImpl dao;
  public final ArtistEntity entity;
  
  public UpsertArtistTransaction(ArtistDaoImpl dao, ArtistEntity entity)
  {
    this.dao = dao;
    this.entity = entity;
  }
  
  public Object invoke(Object value)
  {
    Continuation continuation = (Continuation) value;
    Object result = DAOUtils.INSTANCE.upsert(entity, new ArtistInsertStep(dao), new ArtistUpdateStep(dao), entity.artistId, continuation);
    // Unit once done, the suspension marker otherwise
    return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
  }
}
