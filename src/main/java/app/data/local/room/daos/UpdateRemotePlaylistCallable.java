package app.data.local.room.daos;

import app.sync.payload.RemotePlaylistUpsert;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class UpdateRemotePlaylistCallable
  implements Callable<Unit>
{
  public final PlaylistDaoImpl dao;
  public final RemotePlaylistUpsert playlist;
  
  public UpdateRemotePlaylistCallable(PlaylistDaoImpl dao, RemotePlaylistUpsert playlist)
  {
    this.dao = dao;
    this.playlist = playlist;
  }
  
  public Unit call()
  {
    // Runs the RemotePlaylistUpsert update adapter on playlist. endTransaction() in finally runs on every path,
    // and setTransactionSuccessful() only after the adapter returns.
    dao.database.beginTransaction();
    try
    {
      dao.updateRemoteAdapter.handle(playlist);
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    }
    finally
    {
      dao.database.endTransaction();
    }
  }
}
