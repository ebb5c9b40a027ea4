package app.data.local.room.daos;

import app.data.local.room.entities.ArtistEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class UpdateArtistEntityCallable
  implements Callable<Unit>
{
  public final ArtistDaoImpl dao;
  public final ArtistEntity entity;
  
  public UpdateArtistEntityCallable(ArtistDaoImpl dao, ArtistEntity entity)
  {
    this.dao = dao;
    this.entity = entity;
  }
  
  public Unit call()
  {
    // The update is matched by artistId. endTransaction() in finally runs on both paths, and setTransactionSuccessful() only after the
    // update returns.
    dao.__db.beginTransaction();
    try
    {
      dao.__updateAdapterOfArtistEntity.handle(entity);
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    }
    finally
    {
      dao.__db.endTransaction();
    }
  }
}
