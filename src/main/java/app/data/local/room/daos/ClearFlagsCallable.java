package app.data.local.room.daos;

import java.util.concurrent.Callable;

/**
 * Binds the two flags as 1 or 0 at 1–2 and artistId at 3 into the shared
 * __preparedStmtOfUpdateFlags statement. A null artistId binds NULL.
 */
public class ClearFlagsCallable
  implements Callable<j.k_2>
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
  
  public j.k_2 call()
  {
    g.v.a.d statement = dao.__preparedStmtOfUpdateFlags.a();
    statement.a(1, (long) (isFollowed ? 1 : 0));
    statement.a(2, (long) (isLocal ? 1 : 0));
    String str = artistId;
    if (str == null) {
      statement.a(3);
    } else {
      statement.a(3, str);
    }
    dao.__db.c();
    g.v.a.g.f_2 frameworkStatement = (g.v.a.g.f_2) statement;
    try
    {
      frameworkStatement.b();
      dao.__db.o();
      // Returning inside try still runs finally first, so e() and the release happen before the
      // value reaches the caller.
      return j.k_2.a;
    }
    finally
    {
      dao.__db.e();
      // release the shared statement
      g.t.t updateStatement = dao.__preparedStmtOfUpdateFlags;
      if (statement == updateStatement.c) {
        updateStatement.a.set(false);
      }
    }
  }
}
