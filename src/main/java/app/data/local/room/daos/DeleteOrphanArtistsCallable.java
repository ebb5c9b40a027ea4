package app.data.local.room.daos;

import java.util.concurrent.Callable;

/**
 * Runs the orphan-artist delete. It has no parameters, so the shared statement is executed as
 * fetched.
 */
public class DeleteOrphanArtistsCallable
  implements Callable<j.k_2>
{
  public final ArtistDaoImpl dao;
  
  public DeleteOrphanArtistsCallable(ArtistDaoImpl dao)
  {
    this.dao = dao;
  }
  
  public j.k_2 call()
  {
    g.v.a.f_2 statement = dao.__preparedStmtOfDeleteOrphanArtists.a();
    dao.__db.c();
    g.v.a.g.f_2 frameworkStatement = (g.v.a.g.f_2) statement;
    try
    {
      frameworkStatement.b();
      dao.__db.o();
    }
    catch (Throwable e)
    {
      // On failure, e() runs first and the statement goes back through a(statement) before the
      // error propagates.
      dao.__db.e();
      dao.__preparedStmtOfDeleteOrphanArtists.a(statement);
      throw e;
    }
    dao.__db.e();
    // release the shared statement
    g.t.t deleteStatement = dao.__preparedStmtOfDeleteOrphanArtists;
    if (frameworkStatement == deleteStatement.c) {
      deleteStatement.a.set(false);
    }
    return j.k_2.a;
  }
}
