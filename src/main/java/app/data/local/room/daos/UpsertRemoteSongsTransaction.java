/*
 * Transaction body that hands this SongDaoImpl and its list to SongDAO's default upsertRemote,
 * passing invoke()'s argument on as the continuation; the result, suspension marker included, is
 * returned as is.
 */
package app.data.local.room.daos;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * This forwards like UpsertSongsTransaction, but through u.b instead of u.a.
 */
public class UpsertRemoteSongsTransaction
  implements Function1
{
  public final SongDaoImpl dao;
  public final List list;
  
  public UpsertRemoteSongsTransaction(SongDaoImpl dao, List list)
  {
    this.dao = dao;
    this.list = list;
  }
  
  public Object invoke(Object value)
  {
    Continuation continuation = (Continuation) value;
    return SongDAO.DefaultImpls.upsertRemote(dao, list, continuation);
  }
}
