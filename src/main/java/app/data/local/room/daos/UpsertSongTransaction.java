package app.data.local.room.daos;

import app.data.local.room.entities.SongEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

/**
 * Upserts one song keyed by songId, with the insert and update functions bound to this
 * SongDaoImpl. The argument arriving in invoke() is the continuation.
 */
public class UpsertSongTransaction
  implements Function1
{
  public final SongDaoImpl dao;
  public final SongEntity song;
  
  public UpsertSongTransaction(SongDaoImpl dao, SongEntity song)
  {
    this.dao = dao;
    this.song = song;
  }
  
  public Object invoke(Object value)
  {
    Continuation continuation = (Continuation) value;
    Object result = DAOUtils.INSTANCE.upsert(song, new SongInsertStep(dao), new SongUpdateStep(dao), song.getSongId(), continuation);
    // Unit once done, the suspension marker otherwise
    return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
  }
}
