package app.data.local.room.daos;

import app.data.local.room.entities.PlaylistEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

/**
 * Upserts one playlist keyed by playlistId, with the insert and update functions bound to this
 * dao. The argument arriving in invoke() is the continuation.
 */
public class UpsertPlaylistTransaction
  implements Function1
{
  public final PlaylistDaoImpl dao;
  public final PlaylistEntity playlist;
  
  public UpsertPlaylistTransaction(PlaylistDaoImpl dao, PlaylistEntity playlist)
  {
    this.dao = dao;
    this.playlist = playlist;
  }
  
  public Object invoke(Object value)
  {
    Continuation continuation = (Continuation) value;
    Object result = DAOUtils.INSTANCE.upsert(playlist, new PlaylistInsertStep(dao), new PlaylistUpdateStep(dao), playlist.playlistId, continuation);
    // Unit once done, the suspension marker otherwise
    return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
  }
}
