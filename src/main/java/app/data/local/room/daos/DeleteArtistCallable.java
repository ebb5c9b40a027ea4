package app.data.local.room.daos;

import java.util.concurrent.Callable;

/**
 * Binds artistId at 1 and lockId at 2 into the shared __preparedStmtOfUpdateTitle statement and
 * runs it with b(), whose result is not used.
 */
public class DeleteArtistCallable
  implements Callable<j.k_2>
{
  public final PlaylistDao dao;
  public final String artistId;
  public final String lockId;
  
  public DeleteArtistCallable(PlaylistDao dao, String artistId, String lockId)
  {
    this.dao = dao;
    this.artistId = artistId;
    this.lockId = lockId;
  }
  
  public j.k_2 call()
  {
    g.v.a.f_2 statement = dao.__preparedStmtOfUpdateTitle.a();
    String str = artistId;
    if (str == null) {
      statement.a(1);
    } else {
      statement.a(1, str);
    }
    str = lockId;
    if (str == null) {
      statement.a(2);
    } else {
      statement.a(2, str);
    }
    dao.__db.c();
    g.v.a.g.f_2 frameworkStatement = (g.v.a.g.f_2) statement;
    try
    {
      frameworkStatement.b();
      dao.__db.o();
    }
    catch (Throwable e)
    {
      // On failure, e() runs and the statement goes back through a(statement) before rethrowing.
      // Only the success path reaches the identity check below.
      dao.__db.e();
      dao.__preparedStmtOfUpdateTitle.a(statement);
      throw e;
    }
    dao.__db.e();
    // release the shared statement
    g.t.t updateStatement = dao.__preparedStmtOfUpdateTitle;
    if (frameworkStatement == updateStatement.c) {
      updateStatement.a.set(false);
    }
    return j.k_2.a;
  }
}
