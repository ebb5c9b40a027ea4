package app.data.local.room.daos;

import app.data.local.room.entities.PlaylistEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class UpdatePlaylistCallable
  implements Callable<Unit>
{
  public final PlaylistDaoImpl dao;
  public final PlaylistEntity playlist;
  
  public UpdatePlaylistCallable(PlaylistDaoImpl dao, PlaylistEntity playlist)
  {
    this.dao = dao;
    this.playlist = playlist;
  }
  
  public Unit call()
  {
    // setTransactionSuccessful() is reached only when the playlist update returns. endTransaction() in finally runs either way.
    dao.database.beginTransaction();
    try
    {
      dao.updateEntity.handle(playlist);
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    }
    finally
    {
      dao.database.endTransaction();
    }
  }
}
