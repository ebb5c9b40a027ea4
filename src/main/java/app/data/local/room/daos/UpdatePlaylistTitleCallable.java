package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

/**
 * Binds title at 1 and playlistId at 2 into the shared updateTitleStatement statement and
 * runs it with executeUpdateDelete(), whose result is not used.
 */
public class UpdatePlaylistTitleCallable
  implements Callable<Unit>
{
  public final PlaylistDaoImpl dao;
  public final String title;
  public final String playlistId;
  
  public UpdatePlaylistTitleCallable(PlaylistDaoImpl dao, String title, String playlistId)
  {
    this.dao = dao;
    this.title = title;
    this.playlistId = playlistId;
  }
  
  public Unit call()
  {
    SupportSQLiteStatement statement = dao.updateTitleStatement.acquire();
    String str = title;
    if (str == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, str);
    }
    str = playlistId;
    if (str == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, str);
    }
    dao.database.beginTransaction();
    try
    {
      statement.executeUpdateDelete();
      dao.database.setTransactionSuccessful();
    }
    catch (Throwable e)
    {
      // On failure, endTransaction() runs and the statement goes back through release(statement) before rethrowing.
      // Only the success path reaches the identity check below.
      dao.database.endTransaction();
      dao.updateTitleStatement.release(statement);
      throw e;
    }
    dao.database.endTransaction();
    // release the shared statement
    dao.updateTitleStatement.release(statement);
    return Unit.INSTANCE;
  }
}
