package app.data.local.room.daos;

import app.sync.payload.RemoteArtistUpsert;

import java.util.concurrent.Callable;

public class UpdateArtistRecordCallable
  implements Callable<j.k_2>
{
  public final ArtistDaoImpl dao;
  public final RemoteArtistUpsert artist;
  
  public UpdateArtistRecordCallable(ArtistDaoImpl dao, RemoteArtistUpsert artist)
  {
    this.dao = dao;
    this.artist = artist;
  }
  
  public j.k_2 call()
  {
    // Applies a RemoteArtistUpsert through the same UPDATE as ArtistEntity, matched by artistId.
    // e() always runs, and o() only on success.
    dao.__db.c();
    try
    {
      dao.__updateAdapterOfRemoteArtistUpsert.a(artist);
      dao.__db.o();
      return j.k_2.a;
    }
    finally
    {
      dao.__db.e();
    }
  }
}
