package app.data.local.room.daos;

import java.util.List;

/**
 * This forwards like ReplaceArtistsWrapper, but through u.b instead of u.a.
 */
public class InsertArtistsSuggestWrapper
  implements j.o.b.l_2
{
  public final SongDaoImpl dao;
  public final List list;
  
  public InsertArtistsSuggestWrapper(SongDaoImpl dao, List list)
  {
    this.dao = dao;
    this.list = list;
  }
  
  public Object a(Object value)
  {
    j.m.d continuation = (j.m.d) value;
    return a.h.b.e.w.u.b(dao, list, continuation);
  }
}
