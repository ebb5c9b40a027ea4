/*
 * Function passed to withTransaction that upserts a list of playlists through PlaylistDAO's
 * default upsert, using the transaction's continuation.
 */
package app.data.local.room.daos;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public class UpsertPlaylistsTransaction
  implements Function1
{
  public final PlaylistDaoImpl dao;
  public final List list;
  
  public UpsertPlaylistsTransaction(PlaylistDaoImpl dao, List list)
  {
    this.dao = dao;
    this.list = list;
  }
  
  public Object invoke(Object value)
  {
    Continuation continuation = (Continuation) value;
    return PlaylistDAO.DefaultImpls.upsert(dao, list, continuation);
  }
}
