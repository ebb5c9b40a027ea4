/*
 * Inserts one playlist row from a remote payload by binding eight values into the dao's
 * insertRemoteStatement, then returns the row id from executeInsert. Every bind happens before
 * beginTransaction(), so the transaction covers only the insert itself.
 */
package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Like InsertLocalPlaylistCallable, but uses insertRemoteStatement with pictureUrl at 4. That shifts
 * the flags to 5–6 and lastSyncedAt and createdAt to 7–8.
 */
public class InsertRemotePlaylistCallable
  implements Callable<Long>
{
  public final PlaylistDaoImpl dao;
  public final String playlistId;
  public final String type;
  public final String title;
  public final String pictureUrl;
  public final boolean isFollowable;
  public final boolean isSpecial;
  public final long lastSyncedAt;
  public final long createdAt;
  
  public InsertRemotePlaylistCallable(PlaylistDaoImpl dao, String playlistId, String type, String title, String pictureUrl, boolean isFollowable, boolean isSpecial, long lastSyncedAt, long createdAt)
  {
    this.dao = dao;
    this.playlistId = playlistId;
    this.type = type;
    this.title = title;
    this.pictureUrl = pictureUrl;
    this.isFollowable = isFollowable;
    this.isSpecial = isSpecial;
    this.lastSyncedAt = lastSyncedAt;
    this.createdAt = createdAt;
  }
  
  public Long call()
  {
    // acquire() hands out the shared statement, which must be released afterwards so later calls
    // can acquire it again.
    SupportSQLiteStatement statement = dao.insertRemoteStatement.acquire();
    String str = playlistId;
    if (str == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, str);
    }
    str = type;
    if (str == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, str);
    }
    str = title;
    if (str == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, str);
    }
    // pictureUrl is the one extra column compared with the local insert; a null binds SQL NULL.
    str = pictureUrl;
    if (str == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, str);
    }
    // isFollowable takes flag slot 5 as 1 or 0, and isSpecial follows at 6.
    statement.bindLong(5, isFollowable ? 1 : 0);
    statement.bindLong(6, isSpecial ? 1 : 0);
    statement.bindLong(7, lastSyncedAt);
    statement.bindLong(8, createdAt);
    dao.database.beginTransaction();
    Long localLong;
    try
    {
      // Gives the new row id, or -1 if no row was inserted. If this throws, the exception leaves
      // through finally and the return below is never reached.
      localLong = statement.executeInsert();
      dao.database.setTransactionSuccessful();
    }
    finally
    {
      // endTransaction() and the release check both run in finally, on success and on failure alike.
      dao.database.endTransaction();
      // release the shared statement
      dao.insertRemoteStatement.release(statement);
    }
    return localLong;
  }
}
