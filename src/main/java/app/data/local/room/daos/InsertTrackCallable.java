package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds title, artistId and pictureUrl at 1–3, the two flags at 4–5 and the two times at 6–7 into
 * the shared __preparedStmtOfInsertLocal statement. Null strings bind as SQL NULL.
 */
public class InsertTrackCallable
  implements Callable<Long>
{
  public final PlaylistDao dao;
  public final String title;
  public final String artistId;
  public final String pictureUrl;
  public final boolean isFollowed;
  public final boolean isLocal;
  public final long startTime;
  public final long endTime;
  
  public InsertTrackCallable(PlaylistDao dao, String title, String artistId, String pictureUrl, boolean isFollowed, boolean isLocal, long startTime, long endTime)
  {
    this.dao = dao;
    this.title = title;
    this.artistId = artistId;
    this.pictureUrl = pictureUrl;
    this.isFollowed = isFollowed;
    this.isLocal = isLocal;
    this.startTime = startTime;
    this.endTime = endTime;
  }
  
  public Long call()
  {
    SupportSQLiteStatement statement = dao.insertLocalStatement.acquire();
    String str = title;
    if (str == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, str);
    }
    str = artistId;
    if (str == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, str);
    }
    str = pictureUrl;
    if (str == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, str);
    }
    // Booleans are stored as integers: true binds 1 and false binds 0.
    statement.bindLong(4, (long) (isFollowed ? 1 : 0));
    statement.bindLong(5, (long) (isLocal ? 1 : 0));
    statement.bindLong(6, startTime);
    statement.bindLong(7, endTime);
    dao.database.beginTransaction();
    SupportSQLiteStatement frameworkStatement = statement;
    Long localLong;
    try
    {
      localLong = frameworkStatement.executeInsert();
      dao.database.setTransactionSuccessful();
    }
    finally
    {
      // The release check sits in finally, so the statement is released after a failed insert as
      // well as a successful one.
      dao.database.endTransaction();
      // release the shared statement
      dao.insertLocalStatement.release(statement);
    }
    return localLong;
  }
}
