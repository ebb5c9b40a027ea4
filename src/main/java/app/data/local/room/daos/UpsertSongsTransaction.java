/*
 * Function for withTransaction that upserts a list of songs through SongDAO's default upsert,
 * passing on the continuation it receives.
 */
package app.data.local.room.daos;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public class UpsertSongsTransaction
  implements Function1
{
  public final SongDaoImpl dao;
  public final List list;
  
  public UpsertSongsTransaction(SongDaoImpl dao, List list)
  {
    this.dao = dao;
    this.list = list;
  }
  
  public Object invoke(Object value)
  {
    Continuation continuation = (Continuation) value;
    return SongDAO.DefaultImpls.upsert(dao, list, continuation);
  }
}
