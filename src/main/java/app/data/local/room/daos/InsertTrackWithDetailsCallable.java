package app.data.local.room.daos;

import java.util.concurrent.Callable;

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
    g.v.a.d statement = dao.__preparedStmtOfInsertRemote.a();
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
    str = songId;
    if (str == null) {
      statement.a(4);
    } else {
      statement.a(4, str);
    }
    // true binds 1 and false binds 0, the same encoding the flags get in the local insert.
    statement.a(5, (long) (isFollowed ? 1 : 0));
    statement.a(6, (long) (isLocal ? 1 : 0));
    statement.a(7, startTime);
    statement.a(8, endTime);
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
      // e() and the release check both run in finally, on success and on failure alike.
      dao.__db.e();
      // release the shared statement
      g.t.t insertStatement = dao.__preparedStmtOfInsertRemote;
      if (statement == insertStatement.c) {
        insertStatement.a.set(false);
      }
    }
    return localLong;
  }
}
