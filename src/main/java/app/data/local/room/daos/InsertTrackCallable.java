package app.data.local.room.daos;

import java.util.concurrent.Callable;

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
    g.v.a.d statement = dao.__preparedStmtOfInsertLocal.a();
    String str = title;
    if (str == null) {
      statement.a(1);
    } else {
      statement.a(1, str);
    }
    str = artistId;
    if (str == null) {
      statement.a(2);
    } else {
      statement.a(2, str);
    }
    str = pictureUrl;
    if (str == null) {
      statement.a(3);
    } else {
      statement.a(3, str);
    }
    // Booleans are stored as integers: true binds 1 and false binds 0.
    statement.a(4, (long) (isFollowed ? 1 : 0));
    statement.a(5, (long) (isLocal ? 1 : 0));
    statement.a(6, startTime);
    statement.a(7, endTime);
    dao.__db.c();
    g.v.a.g.f_2 frameworkStatement = (g.v.a.g.f_2) statement;
    Long localLong;
    try
    {
      localLong = frameworkStatement.a();
      dao.__db.o();
    }
    finally
    {
      // The release check sits in finally, so the statement is released after a failed insert as
      // well as a successful one.
      dao.__db.e();
      // release the shared statement
      g.t.t insertStatement = dao.__preparedStmtOfInsertLocal;
      if (statement == insertStatement.c) {
        insertStatement.a.set(false);
      }
    }
    return localLong;
  }
}
