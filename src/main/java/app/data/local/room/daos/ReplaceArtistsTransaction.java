package app.data.local.room.daos;

import app.data.local.room.entities.SongEntity;

/**
 * Upserts one song keyed by songId, with the insert and update functions bound to this
 * SongDaoImpl. The argument arriving in a() is the continuation.
 */
public class ReplaceArtistsTransaction
  implements j.o.b.l_2
{
  public final SongDaoImpl dao;
  public final SongEntity song;
  
  public ReplaceArtistsTransaction(SongDaoImpl dao, SongEntity song)
  {
    this.dao = dao;
    this.song = song;
  }
  
  public Object a(Object value)
  {
    j.m.d continuation = (j.m.d) value;
    Object result = UpsertHelper.INSTANCE.upsert(song, new SongInsertFunction(dao, null), new SongUpdateFunction(dao, null), song.songId, continuation);
    // Unit once done, the suspension marker otherwise
    return result != j.m.i.a_2.COROUTINE_SUSPENDED ? j.k_2.a : result;
  }
}
