/*
 * Inserts one PlaylistEntity through the dao's insertion adapter in its own transaction and
 * returns the new row id.
 */
package app.data.local.room.daos;

import app.data.local.room.entities.PlaylistEntity;

import java.util.concurrent.Callable;



public class InsertPlaylistCallable
  implements Callable<Long>
{
  public final PlaylistDaoImpl dao;
  public final PlaylistEntity playlist;
  
  public InsertPlaylistCallable(PlaylistDaoImpl dao, PlaylistEntity playlist)
  {
    this.dao = dao;
    this.playlist = playlist;
  }
  
  public Long call()
  {
    dao.database.beginTransaction();
    try
    {
      // A throw here skips setTransactionSuccessful(), so endTransaction() in finally rolls the
      // insert back.
      long l = dao.insertEntity.insertAndReturnId(playlist);
      dao.database.setTransactionSuccessful();
      return Long.valueOf(l);
    }
    finally
    {
      dao.database.endTransaction();
    }
  }
}
