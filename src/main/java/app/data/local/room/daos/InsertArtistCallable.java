package app.data.local.room.daos;

import java.util.concurrent.Callable;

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
    g.v.a.f_2 statement = dao.__preparedStmtOfInsertOrIgnore.a();
    if (artistId == null) {
      statement.a(1);
    } else {
      statement.a(1, artistId);
    }
    if (title == null) {
      statement.a(2);
    } else {
      statement.a(2, title);
    }
    if (pictureUrl == null) {
      statement.a(3);
    } else {
      statement.a(3, pictureUrl);
    }
    // Binding happens before c(), so a failing bind throws before the try block and no e() is
    // needed.
    dao.__db.c();
    g.v.a.g.f_2 frameworkStatement = (g.v.a.g.f_2) statement;
    Long id;
    try
    {
      id = frameworkStatement.a();
      dao.__db.o();
    }
    catch (Throwable e)
    {
      // On failure, e() runs and the statement is handed back through a(statement) before
      // rethrowing. The identity check below is then skipped.
      dao.__db.e();
      dao.__preparedStmtOfInsertOrIgnore.a(statement);
      throw e;
    }
    dao.__db.e();
    // release the shared statement
    g.t.t insertStatement = dao.__preparedStmtOfInsertOrIgnore;
    if (frameworkStatement == insertStatement.c) {
      insertStatement.a.set(false);
    }
    return id;
  }
}
