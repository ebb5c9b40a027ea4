package app.data.local.room.daos;

import app.data.local.room.entities.ArtistEntity;

import java.util.concurrent.Callable;



public class InsertArtistEntityCallable
  implements Callable<Long>
{
  public final ArtistDaoImpl dao;
  public final ArtistEntity entity;
  
  public InsertArtistEntityCallable(ArtistDaoImpl dao, ArtistEntity entity)
  {
    this.dao = dao;
    this.entity = entity;
  }
  
  public Long call()
  {
    // With INSERT OR IGNORE, a conflicting artist is skipped. setTransactionSuccessful() follows only a completed insert,
    // while endTransaction() always runs.
    dao.__db.beginTransaction();
    try
    {
      long l = dao.__insertionAdapterOfArtistEntity.insertAndReturnId(entity);
      dao.__db.setTransactionSuccessful();
      return Long.valueOf(l);
    }
    finally
    {
      dao.__db.endTransaction();
    }
  }
}
