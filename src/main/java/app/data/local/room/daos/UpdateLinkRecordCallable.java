package app.data.local.room.daos;

import app.sync.payload.LocalPlaylistUpsert;

import java.util.concurrent.Callable;

public class UpdateLinkRecordCallable
  implements Callable<j.k_2>
{
  public final PlaylistDao dao;
  public final LocalPlaylistUpsert playlist;
  
  public UpdateLinkRecordCallable(PlaylistDao dao, LocalPlaylistUpsert playlist)
  {
    this.dao = dao;
    this.playlist = playlist;
  }
  
  public j.k_2 call()
  {
    // Applies a LocalPlaylistUpsert through its update adapter. e() in finally runs on every path,
    // and o() only after the adapter returns.
    dao.__db.c();
    try
    {
      dao.__updateAdapterOfLocalPlaylistUpsert.a(playlist);
      dao.__db.o();
      return j.k_2.a;
    }
    finally
    {
      dao.__db.e();
    }
  }
}
