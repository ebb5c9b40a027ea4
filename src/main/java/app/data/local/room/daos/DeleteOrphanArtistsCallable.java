package app.data.local.room.daos;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

/**
 * Runs the orphan-artist delete. It has no parameters, so the shared statement is executed as
 * fetched.
 */
public class DeleteOrphanArtistsCallable
  implements Callable<Unit>
{
  public final ArtistDaoImpl dao;
  
  public DeleteOrphanArtistsCallable(ArtistDaoImpl dao)
  {
    this.dao = dao;
  }
  
  public Unit call()
  {
    SupportSQLiteStatement statement = dao.__preparedStmtOfDeleteOrphanArtists.acquire();
    dao.__db.beginTransaction();
    try
    {
      statement.executeUpdateDelete();
      dao.__db.setTransactionSuccessful();
    }
    catch (Throwable e)
    {
      // On failure, endTransaction() runs first and the statement goes back through release(statement) before the
      // error propagates.
      dao.__db.endTransaction();
      dao.__preparedStmtOfDeleteOrphanArtists.release(statement);
      throw e;
    }
    dao.__db.endTransaction();
    // release the shared statement
    dao.__preparedStmtOfDeleteOrphanArtists.release(statement);
    return Unit.INSTANCE;
  }
}
