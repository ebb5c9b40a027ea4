package app.data.local.room.daos;

import app.data.local.room.entities.PlaylistEntity;

import java.util.concurrent.Callable;

public class UpdateLinkCallable
  implements Callable<j.k_2>
{
  public final PlaylistDao dao;
  public final PlaylistEntity playlist;
  
  public UpdateLinkCallable(PlaylistDao dao, PlaylistEntity playlist)
  {
    this.dao = dao;
    this.playlist = playlist;
  }
  
  public j.k_2 call()
  {
    // o() is reached only when the playlist update returns. e() in finally runs either way.
    dao.__db.c();
    try
    {
      dao.__updateAdapterOfPlaylistEntity.a(playlist);
      dao.__db.o();
      return j.k_2.a;
    }
    finally
    {
      dao.__db.e();
    }
  }
}
