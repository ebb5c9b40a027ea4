package app.data.local.room.daos;

import app.data.local.room.entities.PlaylistEntity;

/**
 * Upserts one playlist keyed by playlistId, with the insert and update functions bound to this
 * dao. The argument arriving in a() is the continuation.
 */
public class InsertLinksTransaction
  implements j.o.b.l_2
{
  public final PlaylistDao dao;
  public final PlaylistEntity playlist;
  
  public InsertLinksTransaction(PlaylistDao dao, PlaylistEntity playlist)
  {
    this.dao = dao;
    this.playlist = playlist;
  }
  
  public Object a(Object value)
  {
    j.m.d continuation = (j.m.d) value;
    Object result = UpsertHelper.INSTANCE.upsert(playlist, new PlaylistInsertFunction(dao, null), new PlaylistUpdateFunction(dao, null), playlist.playlistId, continuation);
    // Unit once done, the suspension marker otherwise
    return result != j.m.i.a_2.COROUTINE_SUSPENDED ? j.k_2.a : result;
  }
}
