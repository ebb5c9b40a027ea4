package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

/**
 * Binds the two flags as 1 or 0 at 1–2 and artistId at 3 into the shared
 * __preparedStmtOfUpdateFlags statement. A null artistId binds NULL.
 */
public class ClearFlagsCallable
  implements Callable<Unit>
{
  public final PlaylistDao dao;
  public final boolean isFollowed;
  public final boolean isLocal;
  public final String artistId;
  
  public ClearFlagsCallable(PlaylistDao dao, boolean isFollowed, boolean isLocal, String artistId)
  {
    this.dao = dao;
    this.isFollowed = isFollowed;
    this.isLocal = isLocal;
    this.artistId = artistId;
  }
  
  public Unit call()
  {
    SupportSQLiteStatement statement = dao.updateFlagsStatement.acquire();
    statement.bindLong(1, (long) (isFollowed ? 1 : 0));
    statement.bindLong(2, (long) (isLocal ? 1 : 0));
    String str = artistId;
    if (str == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, str);
    }
    dao.database.beginTransaction();
    SupportSQLiteStatement frameworkStatement = statement;
    try
    {
      frameworkStatement.executeUpdateDelete();
      dao.database.setTransactionSuccessful();
      // Returning inside try still runs finally first, so e() and the release happen before the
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
