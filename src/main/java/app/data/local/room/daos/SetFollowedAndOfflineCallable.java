package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

/**
 * Binds the two flags as 1 or 0 at 1–2 and playlistId at 3 into the shared
 * updateFlagsStatement statement. A null playlistId binds NULL.
 */
public class SetFollowedAndOfflineCallable
  implements Callable<Unit>
{
  public final PlaylistDaoImpl dao;
  public final boolean isFollowed;
  public final boolean isOffline;
  public final String playlistId;
  
  public SetFollowedAndOfflineCallable(PlaylistDaoImpl dao, boolean isFollowed, boolean isOffline, String playlistId)
  {
    this.dao = dao;
    this.isFollowed = isFollowed;
    this.isOffline = isOffline;
    this.playlistId = playlistId;
  }
  
  public Unit call()
  {
    SupportSQLiteStatement statement = dao.updateFlagsStatement.acquire();
    statement.bindLong(1, isFollowed ? 1 : 0);
    statement.bindLong(2, isOffline ? 1 : 0);
    String str = playlistId;
    if (str == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, str);
    }
    dao.database.beginTransaction();
    try
    {
      statement.executeUpdateDelete();
      dao.database.setTransactionSuccessful();
      // Returning inside try still runs finally first, so endTransaction() and the release happen before the
      // value reaches the caller.
      return Unit.INSTANCE;
    }
    finally
    {
      dao.database.endTransaction();
      // release the shared statement
      dao.updateFlagsStatement.release(statement);
    }
  }
}
