package app.data.local.room.daos;

import app.data.local.room.entities.ArtistEntity;

import java.util.concurrent.Callable;

public class UpdateArtistEntityCallable
  implements Callable<j.k_2>
{
  public final ArtistDaoImpl dao;
  public final ArtistEntity entity;
  
  public UpdateArtistEntityCallable(ArtistDaoImpl dao, ArtistEntity entity)
  {
    this.dao = dao;
    this.entity = entity;
  }
  
  public j.k_2 call()
  {
    // The update is matched by artistId. e() in finally runs on both paths, and o() only after the
    // update returns.
    dao.__db.c();
    try
    {
      dao.__updateAdapterOfArtistEntity.a(entity);
      dao.__db.o();
      return j.k_2.a;
    }
    finally
    {
      dao.__db.e();
    }
  }
}
