package app.data.local.room.daos;

import app.sync.payload.RemotePlaylistUpsert;

import java.util.concurrent.Callable;

public class DeleteLinkCallable
  implements Callable<j.k_2>
{
  public final PlaylistDao dao;
  public final RemotePlaylistUpsert playlist;
  
  public DeleteLinkCallable(PlaylistDao dao, RemotePlaylistUpsert playlist)
  {
    this.dao = dao;
    this.playlist = playlist;
  }
  
  public j.k_2 call()
  {
    // Runs the RemotePlaylistUpsert update adapter on playlist. e() in finally runs on every path,
    // and o() only after the adapter returns.
    dao.__db.c();
    try
    {
      dao.__updateAdapterOfRemotePlaylistUpsert.a(playlist);
      dao.__db.o();
      return j.k_2.a;
    }
    finally
    {
      dao.__db.e();
    }
  }
}
