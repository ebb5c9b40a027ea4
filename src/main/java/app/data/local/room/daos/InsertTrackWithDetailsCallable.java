package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Like InsertTrackCallable, but uses __preparedStmtOfInsertRemote with songId at 4. That shifts
 * the flags to 5–6 and startTime and endTime to 7–8.
 */
public class InsertTrackWithDetailsCallable
  implements Callable<Long>
{
  public final PlaylistDao dao;
  public final String title;
  public final String artistId;
  public final String pictureUrl;
  public final String songId;
  public final boolean isFollowed;
  public final boolean isLocal;
  public final long startTime;
  public final long endTime;
  
  public InsertTrackWithDetailsCallable(PlaylistDao dao, String title, String artistId, String pictureUrl, String songId, boolean isFollowed, boolean isLocal, long startTime, long endTime)
  {
    this.dao = dao;
    this.title = title;
    this.artistId = artistId;
    this.pictureUrl = pictureUrl;
    this.songId = songId;
    this.isFollowed = isFollowed;
    this.isLocal = isLocal;
    this.startTime = startTime;
    this.endTime = endTime;
  }
  
  public Long call()
  {
    SupportSQLiteStatement statement = dao.insertRemoteStatement.acquire();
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
    str = songId;
    if (str == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, str);
    }
    // true binds 1 and false binds 0, the same encoding the flags get in the local insert.
    statement.bindLong(5, (long) (isFollowed ? 1 : 0));
    statement.bindLong(6, (long) (isLocal ? 1 : 0));
    statement.bindLong(7, startTime);
    statement.bindLong(8, endTime);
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
      // e() and the release check both run in finally, on success and on failure alike.
      dao.database.endTransaction();
      // release the shared statement
      dao.insertRemoteStatement.release(statement);
    }
    return localLong;
  }
}
