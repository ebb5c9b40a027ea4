package app.data.local.room.daos;

import java.util.List;

/**
 * Casts its argument to the continuation and passes it on unchanged, together with the list.
 */
public class InsertArtistsWrapper
  implements j.o.b.l_2
{
  public final PlaylistDao dao;
  public final List list;
  
  public InsertArtistsWrapper(PlaylistDao dao, List list)
  {
    this.dao = dao;
    this.list = list;
  }
  
  public Object a(Object value)
  {
    j.m.d continuation = (j.m.d) value;
    return a.h.b.e.w.u.a(dao, list, continuation);
  }
}
