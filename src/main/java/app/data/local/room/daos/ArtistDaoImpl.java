/*
 * Implements the artist data-access operations on a Room database. Reads map ArtistEntity rows
 * (artist_id, title, picture_url) into Artist objects. Writes go through insertion and update
 * adapters or shared prepared statements, all built once in the constructor. Those fields are
 * public so the separate Callable and transaction classes in this package can drive them against
 * the same __db. One-shot reads run through CoroutinesRoom.execute, while observeMyArtists returns
 * a Flow that queries again when any of its four tables changes. Upserts run inside
 * withTransaction and hand an insert step and an update step keyed by artist id to helper code.
 */
package app.data.local.room.daos;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Artist;
import app.data.local.room.entities.ArtistEntity;
import app.sync.payload.RemoteArtistUpsert;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

public final class ArtistDaoImpl
  implements ArtistDAO
{
  /**
   * Shared by every query, adapter and statement below; the companion Callables also open their
   * transactions on it.
   */
  public final RoomDatabase __db;
  public final EntityInsertionAdapter<ArtistEntity> __insertionAdapterOfArtistEntity;
  /**
   * Deletes artists that no LockEntity row and no SongEntity row refers to; deleteOrphanArtists
   * runs it through DeleteOrphanArtistsCallable.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteOrphanArtists;
  /**
   * Same insert SQL as the insertion adapter, but as a shared statement that InsertArtistCallable
   * binds field by field instead of from an ArtistEntity.
   */
  public final SharedSQLiteStatement __preparedStmtOfInsertOrIgnore;
  public final EntityDeletionOrUpdateAdapter<ArtistEntity> __updateAdapterOfArtistEntity;
  /**
   * Same UPDATE SQL as the ArtistEntity adapter, but bound from a RemoteArtistUpsert;
   * UpdateRemoteArtistCallable runs it.
   */
  public final EntityDeletionOrUpdateAdapter<RemoteArtistUpsert> __updateAdapterOfRemoteArtistUpsert;
  
  public ArtistDaoImpl(RoomDatabase db)
  {
    __db = db;
    __insertionAdapterOfArtistEntity = new EntityInsertionAdapter<ArtistEntity>(db)
    {
      public String createQuery()
      {
        // With OR IGNORE a constraint conflict skips the row instead of raising an error, and
        // insertAndReturnId then reports -1 for it.
        return "INSERT OR IGNORE INTO `ArtistEntity` (`artist_id`,`title`,`picture_url`) VALUES (?,?,?)";
      }
      
      // Parameters 1–3 follow the column order written in createQuery(). Changing only one side binds values
      // to the wrong columns.
      public void bind(SupportSQLiteStatement statement, ArtistEntity entity)
      {
        String str = entity.artistId;
        if (str == null)
        {
          statement.bindNull(1);
        }
        else
        {
          statement.bindString(1, str);
        }
        str = entity.title;
        if (str == null)
        {
          statement.bindNull(2);
        }
        else
        {
          statement.bindString(2, str);
        }
        str = entity.pictureUrl;
        if (str == null)
        {
          statement.bindNull(3);
          return;
        }
        statement.bindString(3, str);
      }
    };
    __updateAdapterOfArtistEntity = new EntityDeletionOrUpdateAdapter<ArtistEntity>(db)
    {
      public String createQuery()
      {
        // Parameter 4 repeats artistId to find the row, so the key is written back unchanged:
        // artist a1 titled X binds (a1, X, picture, a1). If no row has that id, nothing changes.
        return "UPDATE OR ABORT `ArtistEntity` SET `artist_id` = ?,`title` = ?,`picture_url` = ? WHERE `artist_id` = ?";
      }
      
      public void bind(SupportSQLiteStatement statement, ArtistEntity entity)
      {
        String str = entity.artistId;
        if (str == null)
        {
          statement.bindNull(1);
        }
        else
        {
          statement.bindString(1, str);
        }
        str = entity.title;
        if (str == null)
        {
          statement.bindNull(2);
        }
        else
        {
          statement.bindString(2, str);
        }
        str = entity.pictureUrl;
        if (str == null)
        {
          statement.bindNull(3);
        }
        else
        {
          statement.bindString(3, str);
        }
        str = entity.artistId;
        if (str == null)
        {
          statement.bindNull(4);
          return;
        }
        statement.bindString(4, str);
      }
    };
    __updateAdapterOfRemoteArtistUpsert = new EntityDeletionOrUpdateAdapter<RemoteArtistUpsert>(db)
    {
      public String createQuery()
      {
        return "UPDATE OR ABORT `ArtistEntity` SET `artist_id` = ?,`title` = ?,`picture_url` = ? WHERE `artist_id` = ?";
      }
      
      // RemoteArtistUpsert binds in the same slots as ArtistEntity, so both need artistId, title
      // and pictureUrl in this order for the shared SQL to line up.
      public void bind(SupportSQLiteStatement statement, RemoteArtistUpsert artist)
      {
        String str = artist.artistId;
        if (str == null)
        {
          statement.bindNull(1);
        }
        else
        {
          statement.bindString(1, str);
        }
        str = artist.title;
        if (str == null)
        {
          statement.bindNull(2);
        }
        else
        {
          statement.bindString(2, str);
        }
        str = artist.pictureUrl;
        if (str == null)
        {
          statement.bindNull(3);
        }
        else
        {
          statement.bindString(3, str);
        }
        str = artist.artistId;
        if (str == null)
        {
          statement.bindNull(4);
          return;
        }
        statement.bindString(4, str);
      }
    };
    __preparedStmtOfInsertOrIgnore = new SharedSQLiteStatement(db)
    {
      public String createQuery()
      {
        return "\n        INSERT OR IGNORE INTO ArtistEntity (artist_id, title, picture_url)\n        VALUES (?, ?, ?)\n    ";
      }
    };
    __preparedStmtOfDeleteOrphanArtists = new SharedSQLiteStatement(db)
    {
      public String createQuery()
      {
        // A row is kept if at least one lock or song references its artist_id. A row whose
        // artist_id is NULL matches neither subquery, because NULL never equals anything, so it is
        // deleted.
        return "\n        DELETE FROM ArtistEntity\n        WHERE (NOT EXISTS(SELECT * FROM LockEntity WHERE LockEntity.artist_id = ArtistEntity.artist_id))\n        AND (NOT EXISTS(SELECT * FROM SongEntity WHERE SongEntity.artist_id = ArtistEntity.artist_id))\n    ";
      }
    };
  }
  
  /**
   * Runs the interface's default upsertRemote for the whole list inside one transaction, so a
   * failure part way rolls back every artist written so far.
   */
  public Object insertArtists(final List<RemoteArtistUpsert> artists, Continuation<? super Unit> continuation)
  {
    // runs the insertion inside a database transaction
    return RoomDatabaseKt.withTransaction(__db, new Function1()
    {
      public Object invoke(Object value)
      {
        Continuation transactionContinuation = (Continuation) value;
        // The continuation supplied by withTransaction is passed on instead of the caller's, so
        // the upserts suspend inside the transaction.
        return ArtistDAO.DefaultImpls.upsertRemote(ArtistDaoImpl.this, artists, transactionContinuation);
      }
    }, continuation);
  }
  
  /**
   * Resolves to the first matching row as an Artist, or to null when no row matches.
   */
  public Object getArtistById(final String artistId, Continuation<? super Artist> continuation)
  {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ArtistEntity WHERE artist_id = ?", 1);
    // A null id binds NULL, and artist_id = NULL is never true in SQL, so such a call yields null.
    if (artistId == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, artistId);
    }
    // false means the read is not wrapped in a transaction. The query object is single-use and is
    // released in the finally below.
    return CoroutinesRoom.execute(__db, false, new Callable<Artist>()
    {
      public Artist call()
      {
        Artist artist = null;
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try
        {
          // Columns are located by name, so a missing column throws instead of reading the wrong
          // index.
          int artistIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
          int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
          int pictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture_url");
          // Only the first row is read; any further rows are ignored.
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
          cursor.close();
          query.release();
        }
        return artist;
      }
    }, continuation);
  }
  
  public Flow<List<Artist>> observeMyArtists()
  {
    // DISTINCT collapses repeats that arise when one artist has several songs, or when those songs
    // sit in several qualifying playlists. Only playlists that are not special, have type ARTIST,
    // and are followed or local count. Results are sorted by title.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT DISTINCT ae.* \n        FROM ArtistEntity AS ae\n        INNER JOIN SongEntity AS se ON se.artist_id = ae.artist_id\n        INNER JOIN PlaylistSongEntity AS pse ON pse.song_id = se.song_id\n        INNER JOIN PlaylistEntity AS pe ON pe.playlist_id = pse.playlist_id\n        WHERE (pe.is_special = 0 AND (pe.is_followed = 1 OR pe.is_local = 1) AND pe.type == 'ARTIST')\n        ORDER BY ae.title ASC\n    ", 0);
    // Room watches the tables in this array, and a change to any of them re-runs call() and emits
    // a new list. A table joined in the query but left out here would not trigger updates.
    return CoroutinesRoom.createFlow(__db, false, new String[] { "ArtistEntity", "SongEntity", "PlaylistSongEntity", "PlaylistEntity" }, new Callable<List<Artist>>()
    {
      public List<Artist> call()
      {
        Cursor cursor = DBUtil.query(__db, query, false, null);
        List<Artist> artists;
        try
        {
          int artistIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
          int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
          int pictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture_url");
          // The list is sized to the row count up front; no rows gives an empty list, not null.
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
        query.release();
      }
    });
  }
  
  public Object getMyArtistsSuggest(Continuation<? super List<Artist>> continuation)
  {
    // Artists are selected through a LockEntity row with the fixed lock_id 'my_artists_suggest'.
    // DISTINCT drops duplicates when several such rows point at the same artist.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT DISTINCT ae.* \n        FROM ArtistEntity AS ae\n        INNER JOIN LockEntity AS le ON le.artist_id = ae.artist_id\n        WHERE le.lock_id = 'my_artists_suggest'\n    ", 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Artist>>()
    {
      public List<Artist> call()
      {
        Cursor cursor = DBUtil.query(__db, query, false, null);
        List<Artist> artists;
        try
        {
          int artistIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
          int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
          int pictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture_url");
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
          query.release();
        }
        return artists;
      }
    }, continuation);
  }
  
  public Object getSearchRecommendations(Continuation<? super List<Artist>> continuation)
  {
    // Same shape as getMyArtistsSuggest; only the lock_id literal 'search_recommendations'
    // differs.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT DISTINCT ae.* \n        FROM ArtistEntity AS ae\n        INNER JOIN LockEntity AS le ON le.artist_id = ae.artist_id\n        WHERE le.lock_id = 'search_recommendations'\n    ", 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Artist>>()
    {
      public List<Artist> call()
      {
        Cursor cursor = DBUtil.query(__db, query, false, null);
        List<Artist> artists;
        try
        {
          int artistIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
          int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
          int pictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture_url");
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
          query.release();
        }
        return artists;
      }
    }, continuation);
  }
  /**
   * UpsertArtistTransaction passes the entity, an insert step and an update step keyed by artistId
   * to DAOUtils.upsert, and the whole call runs in one transaction.
   */
  public Object upsert(final ArtistEntity artist, Continuation<? super Unit> continuation)
  {
    return RoomDatabaseKt.withTransaction(__db, new UpsertArtistTransaction(this, artist), continuation);
  }

  /**
   * Delegates straight to the interface's default list upsert without opening a transaction here;
   * saveArtists does its work inside withTransaction instead.
   */
  public Object upsert(final List<ArtistEntity> artists, Continuation<? super Unit> continuation)
  {
    return ArtistDAO.DefaultImpls.upsert(this, artists, continuation);
  }

  public Object upsertRemote(final List<RemoteArtistUpsert> artists, Continuation<? super Unit> continuation)
  {
    return ArtistDAO.DefaultImpls.upsertRemote(this, artists, continuation);
  }

  public Object saveRemoteArtist(final RemoteArtistUpsert artist, Continuation<? super Unit> continuation)
  {
    // The work for this RemoteArtistUpsert runs inside withTransaction, so a thrown error rolls it
    // back.
    return RoomDatabaseKt.withTransaction(__db, new UpsertRemoteArtistTransaction(this, artist), continuation);
  }

  public Object saveArtists(final List<ArtistEntity> artists, Continuation<? super Unit> continuation)
  {
    return RoomDatabaseKt.withTransaction(__db, new UpsertArtistsTransaction(this, artists), continuation);
  }

  public Object deleteOrphanArtists(Continuation<? super Unit> continuation)
  {
    // true makes Room run the callable in its transaction context; DeleteOrphanArtistsCallable
    // also begins and ends its own transaction around the shared delete.
    return CoroutinesRoom.execute(__db, true, new DeleteOrphanArtistsCallable(this), continuation);
  }
}
