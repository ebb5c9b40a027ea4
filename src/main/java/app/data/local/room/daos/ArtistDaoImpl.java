package app.data.local.room.daos;

import android.database.Cursor;

import app.model.Artist;
import app.data.local.room.entities.ArtistEntity;
import app.sync.payload.RemoteArtistUpsert;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for ArtistEntity rows. Every adapter and prepared statement is built once in the constructor
 * and shared by all calls on this instance.
 */
public final class ArtistDaoImpl
  implements ArtistDao
{
  public final g.t.i_2 __db;
  public final g.t.d<ArtistEntity> __insertionAdapterOfArtistEntity;
  public final g.t.t __preparedStmtOfDeleteOrphanArtists;
  public final g.t.t __preparedStmtOfInsertOrIgnore;
  public final g.t.c<ArtistEntity> __updateAdapterOfArtistEntity;
  public final g.t.c<RemoteArtistUpsert> __updateAdapterOfRemoteArtistUpsert;
  
  public ArtistDaoImpl(g.t.i_2 db)
  {
    __db = db;
    // INSERT OR IGNORE skips a row that would break a constraint, so re-inserting an existing
    // artist keeps its stored title and picture. Null fields bind as SQL NULL.
    __insertionAdapterOfArtistEntity = new g.t.d<ArtistEntity>(db)
    {
      public String c()
      {
        return "INSERT OR IGNORE INTO `ArtistEntity` (`artist_id`,`title`,`picture_url`) VALUES (?,?,?)";
      }
      
      // Parameters 1–3 follow the column order written in c(). Changing only one side binds values
      // to the wrong columns.
      public void a(g.v.a.f_2 statement, ArtistEntity entity)
      {
        String str = entity.artistId;
        if (str == null)
        {
          statement.a(1);
        }
        else
        {
          statement.a(1, str);
        }
        str = entity.title;
        if (str == null)
        {
          statement.a(2);
        }
        else
        {
          statement.a(2, str);
        }
        str = entity.pictureUrl;
        if (str == null)
        {
          statement.a(3);
          return;
        }
        statement.a(3, str);
      }
    };
    // artistId is bound twice, as the new value and as the WHERE key at parameter 4, so this
    // update never moves a row to another artist_id. A null artistId matches no row. OR ABORT
    // undoes the statement's changes on a constraint failure.
    __updateAdapterOfArtistEntity = new g.t.c<ArtistEntity>(db)
    {
      public String c()
      {
        return "UPDATE OR ABORT `ArtistEntity` SET `artist_id` = ?,`title` = ?,`picture_url` = ? WHERE `artist_id` = ?";
      }
      
      public void a(g.v.a.f_2 statement, ArtistEntity entity)
      {
        String str = entity.artistId;
        if (str == null)
        {
          statement.a(1);
        }
        else
        {
          statement.a(1, str);
        }
        str = entity.title;
        if (str == null)
        {
          statement.a(2);
        }
        else
        {
          statement.a(2, str);
        }
        str = entity.pictureUrl;
        if (str == null)
        {
          statement.a(3);
        }
        else
        {
          statement.a(3, str);
        }
        str = entity.artistId;
        if (str == null)
        {
          statement.a(4);
          return;
        }
        statement.a(4, str);
      }
    };
    // This is the same SQL as the ArtistEntity update, fed from a RemoteArtistUpsert. Both binders
    // must stay in step with that one text.
    __updateAdapterOfRemoteArtistUpsert = new g.t.c<RemoteArtistUpsert>(db)
    {
      public String c()
      {
        return "UPDATE OR ABORT `ArtistEntity` SET `artist_id` = ?,`title` = ?,`picture_url` = ? WHERE `artist_id` = ?";
      }
      
      public void a(g.v.a.f_2 statement, RemoteArtistUpsert artist)
      {
        String str = artist.artistId;
        if (str == null)
        {
          statement.a(1);
        }
        else
        {
          statement.a(1, str);
        }
        str = artist.title;
        if (str == null)
        {
          statement.a(2);
        }
        else
        {
          statement.a(2, str);
        }
        str = artist.pictureUrl;
        if (str == null)
        {
          statement.a(3);
        }
        else
        {
          statement.a(3, str);
        }
        str = artist.artistId;
        if (str == null)
        {
          statement.a(4);
          return;
        }
        statement.a(4, str);
      }
    };
    // This is the same insert as the adapter, but InsertArtistCallable binds it field by field
    // instead of from an entity.
    __preparedStmtOfInsertOrIgnore = new g.t.t(db)
    {
      public String c()
      {
        return "\n        INSERT OR IGNORE INTO ArtistEntity (artist_id, title, picture_url)\n        VALUES (?, ?, ?)\n    ";
      }
    };
    // Removes every artist that no LockEntity row and no SongEntity row points at. An artist held
    // by either one survives.
    __preparedStmtOfDeleteOrphanArtists = new g.t.t(db)
    {
      public String c()
      {
        return "\n        DELETE FROM ArtistEntity\n        WHERE (NOT EXISTS(SELECT * FROM LockEntity WHERE LockEntity.artist_id = ArtistEntity.artist_id))\n        AND (NOT EXISTS(SELECT * FROM SongEntity WHERE SongEntity.artist_id = ArtistEntity.artist_id))\n    ";
      }
    };
  }
  
  public Object insertArtists(final List<RemoteArtistUpsert> artists, j.m.d<? super j.k_2> continuation)
  {
    // runs the insertion inside a database transaction
    return ((f.a.a.b.a.m_2) null).a(__db, new j.o.b.l_2()
    {
      public Object a(Object value)
      {
        j.m.d transactionContinuation = (j.m.d) value;
        return a.h.b.e.w.u.b(ArtistDaoImpl.this, artists, transactionContinuation);
      }
    }, continuation);
  }
  
  /**
   * The call yields null when no row matches, and only the first row is read. A null artistId
   * binds NULL, and "artist_id = NULL" matches nothing, so it also yields null.
   */
  public Object getArtistById(final String artistId, j.m.d<? super Artist> continuation)
  {
    final g.t.q query = g.t.q.a("SELECT * FROM ArtistEntity WHERE artist_id = ?", 1);
    if (artistId == null) {
      query.a(1);
    } else {
      query.a(1, artistId);
    }
    return g.t.a_2.a(__db, false, new Callable()
    {
      public Artist call()
      {
        Artist artist = null;
        Cursor cursor = g.t.x.b.a(__db, query, false, null);
        try
        {
          // Column indexes are looked up by name once, so the column order of SELECT * does not
          // matter.
          int artistIdIndex = f.a.a.b.a.m_2.b(cursor, "artist_id");
          int titleIndex = f.a.a.b.a.m_2.b(cursor, "title");
          int pictureUrlIndex = f.a.a.b.a.m_2.b(cursor, "picture_url");
          if (cursor.moveToFirst())
          {
            String id = cursor.getString(artistIdIndex);
            String title = cursor.getString(titleIndex);
            String pictureUrl = cursor.getString(pictureUrlIndex);
            artist = new Artist(id, title, pictureUrl);
          }
        }
        finally
        {
          // The query is used once here, so both the cursor and the query are released in finally,
          // even after a read failure.
          cursor.close();
          query.b();
        }
        return artist;
      }
    }, continuation);
  }
  
  /**
   * DISTINCT is needed because an artist is joined once per matching song and playlist. For
   * example, two songs in three qualifying playlists would give six copies. Only non-special
   * ARTIST playlists that are followed or local count, and results are sorted by title.
   */
  public e.a.i2.b<List<Artist>> getPlaylistArtists()
  {
    final g.t.q query = g.t.q.a("\n        SELECT DISTINCT ae.* \n        FROM ArtistEntity AS ae\n        INNER JOIN SongEntity AS se ON se.artist_id = ae.artist_id\n        INNER JOIN PlaylistSongEntity AS pse ON pse.song_id = se.song_id\n        INNER JOIN PlaylistEntity AS pe ON pe.playlist_id = pse.playlist_id\n        WHERE (pe.is_special = 0 AND (pe.is_followed = 1 OR pe.is_local = 1) AND pe.type == 'ARTIST')\n        ORDER BY ae.title ASC\n    ", 0);
    // The array names exactly the four tables the query joins. Keep it in step with the SQL.
    return g.t.a_2.a(__db, false, new String[] { "ArtistEntity", "SongEntity", "PlaylistSongEntity", "PlaylistEntity" }, new Callable()
    {
      public List<Artist> call()
      {
        Cursor cursor = g.t.x.b.a(__db, query, false, null);
        List<Artist> artists;
        try
        {
          int artistIdIndex = f.a.a.b.a.m_2.b(cursor, "artist_id");
          int titleIndex = f.a.a.b.a.m_2.b(cursor, "title");
          int pictureUrlIndex = f.a.a.b.a.m_2.b(cursor, "picture_url");
          // Presizing to the row count avoids regrowth. An empty result gives an empty list, never
          // null.
          artists = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext())
          {
            String artistId = cursor.getString(artistIdIndex);
            String title = cursor.getString(titleIndex);
            String pictureUrl = cursor.getString(pictureUrlIndex);
            artists.add(new Artist(artistId, title, pictureUrl));
          }
        }
        finally
        {
          cursor.close();
        }
        return artists;
      }
      
      // the query is kept for every emission of the flow and released only here
      public void finalize()
      {
        query.b();
      }
    });
  }
  
  /**
   * Returns artists linked by LockEntity rows with lock_id 'my_artists_suggest'. DISTINCT
   * collapses an artist held by several such rows. There is no ORDER BY, so row order is not
   * fixed.
   */
  public Object getMyArtistsSuggest(j.m.d<? super List<Artist>> continuation)
  {
    final g.t.q query = g.t.q.a("\n        SELECT DISTINCT ae.* \n        FROM ArtistEntity AS ae\n        INNER JOIN LockEntity AS le ON le.artist_id = ae.artist_id\n        WHERE le.lock_id = 'my_artists_suggest'\n    ", 0);
    return g.t.a_2.a(__db, false, new Callable()
    {
      public List<Artist> call()
      {
        Cursor cursor = g.t.x.b.a(__db, query, false, null);
        List<Artist> artists;
        try
        {
          int artistIdIndex = f.a.a.b.a.m_2.b(cursor, "artist_id");
          int titleIndex = f.a.a.b.a.m_2.b(cursor, "title");
          int pictureUrlIndex = f.a.a.b.a.m_2.b(cursor, "picture_url");
          artists = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext())
          {
            String artistId = cursor.getString(artistIdIndex);
            String title = cursor.getString(titleIndex);
            String pictureUrl = cursor.getString(pictureUrlIndex);
            artists.add(new Artist(artistId, title, pictureUrl));
          }
        }
        finally
        {
          cursor.close();
          query.b();
        }
        return artists;
      }
    }, continuation);
  }
  
  /**
   * This has the same shape as getMyArtistsSuggest, filtered on lock_id 'search_recommendations'.
   * An empty list means no lock rows match.
   */
  public Object getSearchRecommendations(j.m.d<? super List<Artist>> continuation)
  {
    final g.t.q query = g.t.q.a("\n        SELECT DISTINCT ae.* \n        FROM ArtistEntity AS ae\n        INNER JOIN LockEntity AS le ON le.artist_id = ae.artist_id\n        WHERE le.lock_id = 'search_recommendations'\n    ", 0);
    return g.t.a_2.a(__db, false, new Callable()
    {
      public List<Artist> call()
      {
        Cursor cursor = g.t.x.b.a(__db, query, false, null);
        List<Artist> artists;
        try
        {
          int artistIdIndex = f.a.a.b.a.m_2.b(cursor, "artist_id");
          int titleIndex = f.a.a.b.a.m_2.b(cursor, "title");
          int pictureUrlIndex = f.a.a.b.a.m_2.b(cursor, "picture_url");
          artists = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext())
          {
            String artistId = cursor.getString(artistIdIndex);
            String title = cursor.getString(titleIndex);
            String pictureUrl = cursor.getString(pictureUrlIndex);
            artists.add(new Artist(artistId, title, pictureUrl));
          }
        }
        finally
        {
          cursor.close();
          query.b();
        }
        return artists;
      }
    }, continuation);
  }
}
