package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds one artist field by field into the shared INSERT OR IGNORE statement and runs it. Null
 * fields bind as SQL NULL.
 */
public class InsertArtistCallable
  implements Callable<Long>
{
  public final ArtistDaoImpl dao;
  public final String artistId;
  public final String title;
  public final String pictureUrl;
  
  public InsertArtistCallable(ArtistDaoImpl dao, String artistId, String title, String pictureUrl)
  {
    this.dao = dao;
    this.artistId = artistId;
    this.title = title;
    this.pictureUrl = pictureUrl;
  }
  
  public Long call()
  {
    SupportSQLiteStatement statement = dao.__preparedStmtOfInsertOrIgnore.acquire();
    if (artistId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, artistId);
    }
    if (title == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, title);
    }
    if (pictureUrl == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, pictureUrl);
    }
    // Binding happens before beginTransaction(), so a failing bind throws before the try block and no endTransaction() is
    // needed.
    dao.__db.beginTransaction();
    Long id;
    try
    {
      id = statement.executeInsert();
      dao.__db.setTransactionSuccessful();
    }
    catch (Throwable e)
    {
      // On failure, endTransaction() runs and the statement is handed back through release(statement) before
      // rethrowing. The identity check below is then skipped.
      dao.__db.endTransaction();
      dao.__preparedStmtOfInsertOrIgnore.release(statement);
      throw e;
    }
    dao.__db.endTransaction();
    // release the shared statement
    dao.__preparedStmtOfInsertOrIgnore.release(statement);
    return id;
  }
}
