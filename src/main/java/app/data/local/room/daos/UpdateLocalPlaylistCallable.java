/*
 * Applies a LocalPlaylistUpsert to its playlist row through the dao's update adapter, in a
 * transaction that commits only when the update returns.
 */
package app.data.local.room.daos;

import app.sync.payload.LocalPlaylistUpsert;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class UpdateLocalPlaylistCallable
  implements Callable<Unit>
{
  public final PlaylistDaoImpl dao;
  public final LocalPlaylistUpsert playlist;
  
  public UpdateLocalPlaylistCallable(PlaylistDaoImpl dao, LocalPlaylistUpsert playlist)
  {
    this.dao = dao;
    this.playlist = playlist;
  }
  
  public Unit call()
  {
    dao.database.beginTransaction();
    try
    {
      // Any exception here skips setTransactionSuccessful(), so endTransaction() in finally rolls
      // the update back.
      dao.updateMetaAdapter.handle(playlist);
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    }
    finally
    {
      dao.database.endTransaction();
    }
  }
}
