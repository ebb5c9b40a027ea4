/*
 * Inserts one locally created playlist row through PlaylistDaoImpl's shared insert statement,
 * binding every value before it opens a transaction, and returns the row id from executeInsert.
 */
package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds playlistId, type and title at 1–3, the two flags at 4–5 and the two times at 6–7 into
 * the shared insertLocalStatement statement. Null strings bind as SQL NULL.
 */
public class InsertLocalPlaylistCallable
  implements Callable<Long>
{
  public final PlaylistDaoImpl dao;
  public final String playlistId;
  public final String type;
  public final String title;
  public final boolean isLocal;
  public final boolean isSpecial;
  public final long lastSyncedAt;
  public final long createdAt;
  
  public InsertLocalPlaylistCallable(PlaylistDaoImpl dao, String playlistId, String type, String title, boolean isLocal, boolean isSpecial, long lastSyncedAt, long createdAt)
  {
    this.dao = dao;
    this.playlistId = playlistId;
    this.type = type;
    this.title = title;
    this.isLocal = isLocal;
    this.isSpecial = isSpecial;
    this.lastSyncedAt = lastSyncedAt;
    this.createdAt = createdAt;
  }
  
  public Long call()
  {
    SupportSQLiteStatement statement = dao.insertLocalStatement.acquire();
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
    // Booleans are stored as integers: true binds 1 and false binds 0.
    statement.bindLong(4, isLocal ? 1 : 0);
    statement.bindLong(5, isSpecial ? 1 : 0);
    statement.bindLong(6, lastSyncedAt);
    statement.bindLong(7, createdAt);
    dao.database.beginTransaction();
    Long localLong;
    try
    {
      // executeInsert gives the new row id, or -1 when no row was inserted.
      localLong = statement.executeInsert();
      dao.database.setTransactionSuccessful();
    }
    finally
    {
      // Reaching endTransaction() without setTransactionSuccessful() rolls the insert back, and
      // the release in this finally returns the statement for reuse on both paths.
      dao.database.endTransaction();
      // release the shared statement
      dao.insertLocalStatement.release(statement);
    }
    return localLong;
  }
}
