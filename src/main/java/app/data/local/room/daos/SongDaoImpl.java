/*
 * Reads and writes song rows in SQLite through Room. The constructor builds, once, the entity
 * adapters and shared statements that bind fields to fixed SQL. Each read queries Song, or Song
 * joined with PlaylistSongEntity, in two cursor passes: the first collects distinct artist ids,
 * the relationship helper at the end fills them from ArtistEntity in batches, and the second
 * builds Song objects that take their Artist from that map. Suspending methods run on Room's
 * coroutine executor or inside withTransaction, and Flow methods re-run their query when a listed
 * table changes. Several upserts go through helper objects or the interface's default bodies, each
 * given this instance.
 */
package app.data.local.room.daos;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Artist;
import app.model.Song;
import app.data.local.room.entities.SongEntity;
import app.sync.payload.RemoteSongUpsert;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

public final class SongDaoImpl  implements SongDAO {
  /**
   * The database that every adapter, shared statement, query and transaction in this class runs
   * against.
   */
  public final RoomDatabase __db;

  /**
   * Inserts all nine SongEntity columns with INSERT OR IGNORE, so a row that hits a constraint
   * conflict is skipped instead of raising an error.
   */
  public final EntityInsertionAdapter<SongEntity> __insertionAdapterOfSongEntity;

  /**
   * Rewrites every SongEntity column of the row whose song_id matches. With OR ABORT, a constraint
   * conflict fails the statement.
   */
  public final EntityDeletionOrUpdateAdapter<SongEntity> __updateAdapterOfSongEntity;

  /**
   * Same update for remote payloads, but it does not set is_probably_downloaded or is_local. A row
   * keeps those two local values when it is updated through this adapter.
   */
  public final EntityDeletionOrUpdateAdapter<RemoteSongUpsert> __updateAdapterOfRemoteSongUpsert;

  /**
   * Inserts only the seven remote columns. The columns it leaves out get whatever the table
   * defines for them.
   */
  public final SharedSQLiteStatement __preparedStmtOfInsertSong;

  /**
   * Sets the download flag of a single song.
   */
  public final SharedSQLiteStatement __preparedStmtOfSetDownloaded;

  /**
   * Deletes every song that no PlaylistSongEntity row refers to.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteOrphanSongs;

  /**
   * Only builds the adapters and statements. Nothing touches the database until a method uses or
   * acquires one of them.
   */
  public SongDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSongEntity = new EntityInsertionAdapter<SongEntity>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders follow this column list, so bind() must fill parameters 1 to 9 in
        // exactly this order.
        return "INSERT OR IGNORE INTO `SongEntity` (`song_id`,`title`,`is_premium`,`is_gray_out`,`is_downloadable`,`is_probably_downloaded`,`is_local`,`manager`,`artist_id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SongEntity entity) {
        // A null string field is bound as SQL NULL. A non-null one is bound as text.
        if (entity.getSongId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSongId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0, for example isPremium true binds 1. The read paths turn
        // them back with != 0.
        _tmp = entity.isPremium() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isGrayOut() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isDownloadable() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.isProbablyDownloaded() ? 1 : 0;
        statement.bindLong(6, _tmp_3);
        final int _tmp_4;
        _tmp_4 = entity.isLocal() ? 1 : 0;
        statement.bindLong(7, _tmp_4);
        if (entity.getManager() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getManager());
        }
        if (entity.getArtistId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getArtistId());
        }
      }
    };
    this.__updateAdapterOfSongEntity = new EntityDeletionOrUpdateAdapter<SongEntity>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders: nine SET values, then the WHERE key in parameter 10.
        return "UPDATE OR ABORT `SongEntity` SET `song_id` = ?,`title` = ?,`is_premium` = ?,`is_gray_out` = ?,`is_downloadable` = ?,`is_probably_downloaded` = ?,`is_local` = ?,`manager` = ?,`artist_id` = ? WHERE `song_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SongEntity entity) {
        if (entity.getSongId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSongId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        final int _tmp;
        _tmp = entity.isPremium() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isGrayOut() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isDownloadable() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.isProbablyDownloaded() ? 1 : 0;
        statement.bindLong(6, _tmp_3);
        final int _tmp_4;
        _tmp_4 = entity.isLocal() ? 1 : 0;
        statement.bindLong(7, _tmp_4);
        if (entity.getManager() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getManager());
        }
        if (entity.getArtistId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getArtistId());
        }
        // The key is bound from the same getSongId() as parameter 1, so the matched row keeps its
        // id. A null id binds NULL, and song_id = NULL is never true in SQL, so such an entity
        // updates no row.
        if (entity.getSongId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSongId());
        }
      }
    };
    this.__updateAdapterOfRemoteSongUpsert = new EntityDeletionOrUpdateAdapter<RemoteSongUpsert>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders: seven SET values, then the key. is_probably_downloaded and is_local
        // are left out.
        return "UPDATE OR ABORT `SongEntity` SET `song_id` = ?,`title` = ?,`is_premium` = ?,`is_gray_out` = ?,`is_downloadable` = ?,`manager` = ?,`artist_id` = ? WHERE `song_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final RemoteSongUpsert remoteSong) {
        if (remoteSong.getSongId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, remoteSong.getSongId());
        }
        if (remoteSong.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, remoteSong.getTitle());
        }
        // Parameters 3 to 5 take the three booleans as 1 or 0, in the column order of the UPDATE.
        final int _tmp;
        _tmp = remoteSong.isPremium() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = remoteSong.isGrayOut() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = remoteSong.isDownloadable() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        if (remoteSong.getManager() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, remoteSong.getManager());
        }
        if (remoteSong.getArtistId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, remoteSong.getArtistId());
        }
        // Parameter 8 is the WHERE key. As with the entity update, a null song id matches no row.
        if (remoteSong.getSongId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, remoteSong.getSongId());
        }
      }
    };
    this.__preparedStmtOfInsertSong = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The newlines and indentation are part of the SQL text. SQLite treats them as whitespace.
        return "\n"
            + "        INSERT OR IGNORE INTO SongEntity (song_id, title, is_premium, is_gray_out, is_downloadable, manager, artist_id)\n"
            + "        VALUES (?, ?, ?, ?, ?, ?, ?)\n"
            + "    ";
      }
    };
    this.__preparedStmtOfSetDownloaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the flag as 1 or 0, and parameter 2 is the song id.
        return "\n"
            + "        UPDATE SongEntity\n"
            + "        SET is_probably_downloaded = ?\n"
            + "        WHERE song_id = ?\n"
            + "    ";
      }
    };
    this.__preparedStmtOfDeleteOrphanSongs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every song whose id is absent from PlaylistSongEntity is removed, so an empty
        // PlaylistSongEntity table deletes all songs. If any pse.song_id is NULL, NOT IN is never
        // true and no row is deleted.
        return "\n"
            + "        DELETE FROM SongEntity\n"
            + "        WHERE song_id NOT IN (SELECT pse.song_id FROM PlaylistSongEntity AS pse)\n"
            + "    ";
      }
    };
  }

  /**
   * Runs DAOUtils.INSTANCE.upsert inside one Room transaction. It passes an insert step and an
   * update step that both hold this DAO, plus a label built from the id, such as "Remote: s42" for
   * id s42.
   */
  @Override
  public Object saveRemoteSong(final RemoteSongUpsert remoteSong, Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new Function1() {
      @Override
      public Object invoke(Object __cont) {
        final Object _result = DAOUtils.INSTANCE.upsert(remoteSong,
            new RemoteSongInsertStep(SongDaoImpl.this),
            new RemoteSongUpdateStep(SongDaoImpl.this),
            "Remote: " + remoteSong.getSongId(), (Continuation) __cont);
        // When the upsert suspends, COROUTINE_SUSPENDED is handed back so the coroutine resumes
        // later. Otherwise the work is done and Unit is returned.
        return _result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : _result;
      }
    }, $completion);
  }

  /**
   * The id is bound once, when the Flow is built. Room re-runs call() whenever ArtistEntity or
   * Song changes and emits the new Song, or null when no row has the id.
   */
  @Override
  public Flow<Song> observeSong(final String songId) {
    final String _sql = "SELECT * FROM Song WHERE song_id = ?";
    // Takes a pooled query sized for one argument. Because the flow may run the query many times,
    // it is released in finalize and not after the first read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (songId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, songId);
    }
    return androidx.room.CoroutinesRoom.createFlow(__db, true, new String[]{"ArtistEntity","Song"}, new Callable<Song>() {
      @Override
      public Song call() {
        // The song read and the artist lookup run in one transaction, so both see the same state
        // of the database.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Columns are located by name once per run. getColumnIndexOrThrow throws if Song lacks
            // any of them, so renaming a Song column breaks this read at runtime.
            final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfIsPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "is_premium");
            final int _cursorIndexOfIsGrayOut = CursorUtil.getColumnIndexOrThrow(_cursor, "is_gray_out");
            final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloadable");
            final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
            final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "manager");
            final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
            final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
            final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
            // First pass: each non-null artist id becomes a key with a null value. Repeated ids
            // collapse into one key, so five rows by one artist cause one lookup.
            final ArrayMap<String, Artist> _collectionArtist = new ArrayMap<String, Artist>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfArtistId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfArtistId);
                _collectionArtist.put(_tmpKey, null);
              }
            }
            // Moves back to before the first row so later moves start again at row 0.
            _cursor.moveToPosition(-1);
            // Afterwards each key holds its Artist, or still holds null when ArtistEntity has no
            // row with that id.
            __fetchRelationshipArtistAsappDataLocalRoomEntitiesArtistEntity(_collectionArtist);
            final Song _result;
            // Only the first row is read. Any further rows with the same id are ignored.
            if (_cursor.moveToFirst()) {
              final String _tmpSongId;
              _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final boolean _tmpIsPremium;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
              // Any non-zero stored value counts as true, for example 2 gives true.
              _tmpIsPremium = _tmp != 0;
              final boolean _tmpIsGrayOut;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsGrayOut);
              _tmpIsGrayOut = _tmp_1 != 0;
              final boolean _tmpIsDownloadable;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloadable);
              _tmpIsDownloadable = _tmp_2 != 0;
              final boolean _tmpIsLocal;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocal);
              _tmpIsLocal = _tmp_3 != 0;
              final String _tmpManager;
              _tmpManager = _cursor.getString(_cursorIndexOfManager);
              final String _tmpArtistId;
              _tmpArtistId = _cursor.getString(_cursorIndexOfArtistId);
              final boolean _tmpIsOffline;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsOffline);
              _tmpIsOffline = _tmp_4 != 0;
              final boolean _tmpIsLiked;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsLiked);
              _tmpIsLiked = _tmp_5 != 0;
              final Artist _tmpArtist;
              // A NULL artist_id gives a null artist. An id with no ArtistEntity row also ends up
              // null, because its map value was never filled.
              if (!_cursor.isNull(_cursorIndexOfArtistId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfArtistId);
                _tmpArtist = _collectionArtist.get(_tmpKey_1);
              } else {
                _tmpArtist = null;
              }
              _result = new Song(_tmpSongId,_tmpTitle,_tmpIsPremium,_tmpIsGrayOut,_tmpIsDownloadable,_tmpIsLocal,_tmpManager,_tmpArtistId,_tmpIsOffline,_tmpIsLiked,_tmpArtist);
            } else {
              _result = null;
            }
            // Marks the transaction successful so endTransaction commits. It is reached only if
            // the mapping above threw nothing.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the pooled query when Room drops the callable. It cannot be released inside
      // call(), which may run again.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same single-row read as observeSong, run once on Room's executor. It resumes with null when no
   * song has the id.
   */
  @Override
  public Object getSong(final String songId, Continuation<? super Song> $completion) {
    final String _sql = "SELECT * FROM Song WHERE song_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (songId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, songId);
    }
    return androidx.room.CoroutinesRoom.execute(__db, true,  () -> {
      __db.beginTransaction();
      try {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfIsPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "is_premium");
          final int _cursorIndexOfIsGrayOut = CursorUtil.getColumnIndexOrThrow(_cursor, "is_gray_out");
          final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloadable");
          final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "manager");
          final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
          final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
          final ArrayMap<String, Artist> _collectionArtist = new ArrayMap<String, Artist>();
          while (_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfArtistId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfArtistId);
              _collectionArtist.put(_tmpKey, null);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipArtistAsappDataLocalRoomEntitiesArtistEntity(_collectionArtist);
          final Song _result;
          if (_cursor.moveToFirst()) {
            final String _tmpSongId;
            _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final boolean _tmpIsPremium;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
            _tmpIsPremium = _tmp != 0;
            final boolean _tmpIsGrayOut;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsGrayOut);
            _tmpIsGrayOut = _tmp_1 != 0;
            final boolean _tmpIsDownloadable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloadable);
            _tmpIsDownloadable = _tmp_2 != 0;
            final boolean _tmpIsLocal;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocal);
            _tmpIsLocal = _tmp_3 != 0;
            final String _tmpManager;
            _tmpManager = _cursor.getString(_cursorIndexOfManager);
            final String _tmpArtistId;
            _tmpArtistId = _cursor.getString(_cursorIndexOfArtistId);
            final boolean _tmpIsOffline;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsOffline);
            _tmpIsOffline = _tmp_4 != 0;
            final boolean _tmpIsLiked;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsLiked);
            _tmpIsLiked = _tmp_5 != 0;
            final Artist _tmpArtist;
            if (!_cursor.isNull(_cursorIndexOfArtistId)) {
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfArtistId);
              _tmpArtist = _collectionArtist.get(_tmpKey_1);
            } else {
              _tmpArtist = null;
            }
            _result = new Song(_tmpSongId,_tmpTitle,_tmpIsPremium,_tmpIsGrayOut,_tmpIsDownloadable,_tmpIsLocal,_tmpManager,_tmpArtistId,_tmpIsOffline,_tmpIsLiked,_tmpArtist);
          } else {
            _result = null;
          }
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          _cursor.close();
          // The query goes back to the pool in the same finally that closes the cursor, so
          // _statement must not be used after this point.
          _statement.release();
        }
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  /**
   * Returns Unit whether or not a row matched. An unknown id leaves the table unchanged and causes
   * no error.
   */
  @Override
  public Object setProbablyDownloaded(final String songId, final boolean probablyDownloaded,
      Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true,  () -> {
      // acquire hands out the shared compiled UPDATE. The release in the finally block below lets
      // the next caller reuse it, even if the update throws.
      final SupportSQLiteStatement _stmt = __preparedStmtOfSetDownloaded.acquire();
      int _argIndex = 1;
      final int _tmp;
      _tmp = probablyDownloaded ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (songId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, songId);
      }
      // The parameters are already bound, so the transaction only wraps the single
      // executeUpdateDelete.
      __db.beginTransaction();
      try {
        // The count of changed rows is discarded, so callers cannot tell whether the id existed.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        __preparedStmtOfSetDownloaded.release(_stmt);
      }
    }, $completion);
  }

  /**
   * The inner join keeps only songs with a membership row for the playlist. There is no ORDER BY,
   * so row order is up to SQLite. A song listed twice in the playlist appears twice, and a null
   * playlistId matches nothing.
   */
  @Override
  public Object getPlaylistSongs(final String playlistId, Continuation<? super List<Song>> $completion) {
    final String _sql = "\n"
            + "        SELECT * FROM Song AS se\n"
            + "        INNER JOIN PlaylistSongEntity AS pse ON se.song_id = pse.song_id\n"
            + "        WHERE pse.playlist_id = ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playlistId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playlistId);
    }
    return androidx.room.CoroutinesRoom.execute(__db, true,  () -> {
      __db.beginTransaction();
      try {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfIsPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "is_premium");
          final int _cursorIndexOfIsGrayOut = CursorUtil.getColumnIndexOrThrow(_cursor, "is_gray_out");
          final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloadable");
          final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "manager");
          final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
          final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
          // The SELECT * over the join returns a song_id column from both tables. The join
          // condition makes them equal on every row, so either copy gives the same id.
          final int _cursorIndexOfSongId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id");
          final ArrayMap<String, Artist> _collectionArtist = new ArrayMap<String, Artist>();
          while (_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfArtistId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfArtistId);
              _collectionArtist.put(_tmpKey, null);
            }
          }
          // Rewinds after collecting artist ids so the second pass reads every row from the start.
          _cursor.moveToPosition(-1);
          __fetchRelationshipArtistAsappDataLocalRoomEntitiesArtistEntity(_collectionArtist);
          // The capacity is the row count. An empty or unknown playlist returns an empty list, not
          // null.
          final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Song _item;
            final String _tmpSongId;
            _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final boolean _tmpIsPremium;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
            _tmpIsPremium = _tmp != 0;
            final boolean _tmpIsGrayOut;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsGrayOut);
            _tmpIsGrayOut = _tmp_1 != 0;
            final boolean _tmpIsDownloadable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloadable);
            _tmpIsDownloadable = _tmp_2 != 0;
            final boolean _tmpIsLocal;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocal);
            _tmpIsLocal = _tmp_3 != 0;
            final String _tmpManager;
            _tmpManager = _cursor.getString(_cursorIndexOfManager);
            final String _tmpArtistId;
            _tmpArtistId = _cursor.getString(_cursorIndexOfArtistId);
            final boolean _tmpIsOffline;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsOffline);
            _tmpIsOffline = _tmp_4 != 0;
            final boolean _tmpIsLiked;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsLiked);
            _tmpIsLiked = _tmp_5 != 0;
            _cursor.getString(_cursorIndexOfSongId_1);
            final Artist _tmpArtist_1;
            if (!_cursor.isNull(_cursorIndexOfArtistId)) {
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfArtistId);
              _tmpArtist_1 = _collectionArtist.get(_tmpKey_1);
            } else {
              _tmpArtist_1 = null;
            }
            // Songs by the same artist share one Artist instance, because each get returns the
            // single object stored in the map for that id.
            _item = new Song(_tmpSongId,_tmpTitle,_tmpIsPremium,_tmpIsGrayOut,_tmpIsDownloadable,_tmpIsLocal,_tmpManager,_tmpArtistId,_tmpIsOffline,_tmpIsLiked,_tmpArtist_1);
            _result.add(_item);
          }
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  /**
   * Same join as getPlaylistSongs, sorted by added_at ascending so the earliest-added song comes
   * first. Rows with NULL added_at sort first in SQLite, and ties have no defined order.
   */
  @Override
  public Object getOrderedPlaylistSongs(final String playlistId, Continuation<? super List<Song>> $completion) {
    final String _sql = "\n"
            + "        SELECT * FROM Song AS se\n"
            + "        INNER JOIN PlaylistSongEntity AS pse ON se.song_id = pse.song_id\n"
            + "        WHERE pse.playlist_id = ?\n"
            + "        ORDER BY pse.added_at ASC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playlistId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playlistId);
    }
    return androidx.room.CoroutinesRoom.execute(__db, true,  () -> {
      __db.beginTransaction();
      try {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfIsPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "is_premium");
          final int _cursorIndexOfIsGrayOut = CursorUtil.getColumnIndexOrThrow(_cursor, "is_gray_out");
          final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloadable");
          final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "manager");
          final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
          final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
          final int _cursorIndexOfSongId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id");
          final ArrayMap<String, Artist> _collectionArtist = new ArrayMap<String, Artist>();
          while (_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfArtistId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfArtistId);
              _collectionArtist.put(_tmpKey, null);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipArtistAsappDataLocalRoomEntitiesArtistEntity(_collectionArtist);
          // Rows are read in the ORDER BY order, so the list keeps the added_at ordering.
          final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Song _item;
            final String _tmpSongId;
            _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final boolean _tmpIsPremium;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
            _tmpIsPremium = _tmp != 0;
            final boolean _tmpIsGrayOut;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsGrayOut);
            _tmpIsGrayOut = _tmp_1 != 0;
            final boolean _tmpIsDownloadable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloadable);
            _tmpIsDownloadable = _tmp_2 != 0;
            final boolean _tmpIsLocal;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocal);
            _tmpIsLocal = _tmp_3 != 0;
            final String _tmpManager;
            _tmpManager = _cursor.getString(_cursorIndexOfManager);
            final String _tmpArtistId;
            _tmpArtistId = _cursor.getString(_cursorIndexOfArtistId);
            final boolean _tmpIsOffline;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsOffline);
            _tmpIsOffline = _tmp_4 != 0;
            final boolean _tmpIsLiked;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsLiked);
            _tmpIsLiked = _tmp_5 != 0;
            _cursor.getString(_cursorIndexOfSongId_1);
            final Artist _tmpArtist_1;
            if (!_cursor.isNull(_cursorIndexOfArtistId)) {
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfArtistId);
              _tmpArtist_1 = _collectionArtist.get(_tmpKey_1);
            } else {
              _tmpArtist_1 = null;
            }
            _item = new Song(_tmpSongId,_tmpTitle,_tmpIsPremium,_tmpIsGrayOut,_tmpIsDownloadable,_tmpIsLocal,_tmpManager,_tmpArtistId,_tmpIsOffline,_tmpIsLiked,_tmpArtist_1);
            _result.add(_item);
          }
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  /**
   * Flow form of the ordered playlist read. It re-emits the full list whenever a watched table
   * changes.
   */
  @Override
  public Flow<List<Song>> observePlaylistSongs(final String playlistId) {
    final String _sql = "\n"
            + "        SELECT * FROM Song AS se\n"
            + "        INNER JOIN PlaylistSongEntity AS pse ON se.song_id = pse.song_id\n"
            + "        WHERE pse.playlist_id = ?\n"
            + "        ORDER BY pse.added_at ASC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playlistId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playlistId);
    }
    // This table list decides when the query re-runs. PlaylistSongEntity is included so adding or
    // removing a playlist member refreshes the list.
    return androidx.room.CoroutinesRoom.createFlow(__db, true, new String[]{"ArtistEntity","Song","PlaylistSongEntity"}, new Callable<List<Song>>() {
      @Override
      public List<Song> call() {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfIsPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "is_premium");
            final int _cursorIndexOfIsGrayOut = CursorUtil.getColumnIndexOrThrow(_cursor, "is_gray_out");
            final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloadable");
            final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
            final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "manager");
            final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
            final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
            final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
            final int _cursorIndexOfSongId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id");
            final ArrayMap<String, Artist> _collectionArtist = new ArrayMap<String, Artist>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfArtistId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfArtistId);
                _collectionArtist.put(_tmpKey, null);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipArtistAsappDataLocalRoomEntitiesArtistEntity(_collectionArtist);
            // Each emission is a new list built from scratch. An empty playlist emits an empty
            // list.
            final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Song _item;
              final String _tmpSongId;
              _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final boolean _tmpIsPremium;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
              _tmpIsPremium = _tmp != 0;
              final boolean _tmpIsGrayOut;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsGrayOut);
              _tmpIsGrayOut = _tmp_1 != 0;
              final boolean _tmpIsDownloadable;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloadable);
              _tmpIsDownloadable = _tmp_2 != 0;
              final boolean _tmpIsLocal;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocal);
              _tmpIsLocal = _tmp_3 != 0;
              final String _tmpManager;
              _tmpManager = _cursor.getString(_cursorIndexOfManager);
              final String _tmpArtistId;
              _tmpArtistId = _cursor.getString(_cursorIndexOfArtistId);
              final boolean _tmpIsOffline;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsOffline);
              _tmpIsOffline = _tmp_4 != 0;
              final boolean _tmpIsLiked;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsLiked);
              _tmpIsLiked = _tmp_5 != 0;
              _cursor.getString(_cursorIndexOfSongId_1);
              final Artist _tmpArtist_1;
              if (!_cursor.isNull(_cursorIndexOfArtistId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfArtistId);
                _tmpArtist_1 = _collectionArtist.get(_tmpKey_1);
              } else {
                _tmpArtist_1 = null;
              }
              _item = new Song(_tmpSongId,_tmpTitle,_tmpIsPremium,_tmpIsGrayOut,_tmpIsDownloadable,_tmpIsLocal,_tmpManager,_tmpArtistId,_tmpIsOffline,_tmpIsLiked,_tmpArtist_1);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the pooled query when Room drops the callable. Every re-run of call() until then
      // reuses it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }


  /**
   * UpsertSongTransaction receives this DAO and the entity and runs inside a single Room
   * transaction.
   */
  @Override
  public Object upsert(final SongEntity song, Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new UpsertSongTransaction(this, song), $completion);
  }

  /**
   * The interface's default body runs the list upsert. It gets this instance so it can call the
   * other methods of this class.
   */
  @Override
  public Object upsert(final List<SongEntity> songs, Continuation<? super Unit> $completion) {
    return SongDAO.DefaultImpls.upsert(this, songs, $completion);
  }

  /**
   * Delegates to the interface's default body for remote payloads and passes this instance.
   */
  @Override
  public Object upsertRemote(final List<RemoteSongUpsert> songs, Continuation<? super Unit> $completion) {
    return SongDAO.DefaultImpls.upsertRemote(this, songs, $completion);
  }

  /**
   * Delegates to the interface's default body and passes this instance and the id list.
   */
  @Override
  public Object markAsNotDownloaded(final List<String> songIds, Continuation<? super Unit> $completion) {
    return SongDAO.DefaultImpls.markAsNotDownloaded(this, songIds, $completion);
  }

  /**
   * The whole list is handled inside one withTransaction. If any song throws, Room rolls back the
   * changes for the entire list.
   */
  @Override
  public Object upsertSongs(final List<RemoteSongUpsert> songs, Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new UpsertRemoteSongsTransaction(this, songs), $completion);
  }

  /**
   * Same single-transaction handling for entities: a failure part-way through undoes the whole
   * batch.
   */
  @Override
  public Object setSongs(final List<SongEntity> songs, Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new UpsertSongsTransaction(this, songs), $completion);
  }

  /**
   * DeleteUnusedSongsCallable receives this DAO and runs on Room's executor with the inTransaction
   * flag set.
   */
  @Override
  public Object deleteOrphanSongs(Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new DeleteUnusedSongsCallable(this), $completion);
  }

  // Binds the seven remote columns into __preparedStmtOfInsertSong; the caller holds the transaction.
  public long insertRemoteSongFields(final String songId, final String title, final boolean premium,
      final boolean grayOut, final boolean downloadable, final String manager, final String artistId) {
    // acquire hands out the one shared compiled INSERT. The finally below gives it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertSong.acquire();
    _stmt.bindString(1, songId);
    if (title == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, title);
    }
    // Parameters 3 to 5 take premium, grayOut and downloadable as 1 or 0, matching the column
    // list.
    _stmt.bindLong(3, premium ? 1 : 0);
    _stmt.bindLong(4, grayOut ? 1 : 0);
    _stmt.bindLong(5, downloadable ? 1 : 0);
    if (manager == null) {
      _stmt.bindNull(6);
    } else {
      _stmt.bindString(6, manager);
    }
    if (artistId == null) {
      _stmt.bindNull(7);
    } else {
      _stmt.bindString(7, artistId);
    }
    try {
      // executeInsert returns the new rowid, or -1 when OR IGNORE skipped the row, so a caller can
      // tell an insert from a conflict.
      return _stmt.executeInsert();
    } finally {
      // Releases the statement even when the insert throws, so the next caller does not wait on a
      // held statement.
      __preparedStmtOfInsertSong.release(_stmt);
    }
  }

  // Fills the map's values with the artists whose ids are its keys.
  public final void __fetchRelationshipArtistAsappDataLocalRoomEntitiesArtistEntity(
      final ArrayMap<String, Artist> _map) {
    // With no keys there is nothing to look up, and no IN list with zero placeholders is built.
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are looked up in batches of 999.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Example with 2,500 keys: the loop sends two full batches of 999 when _tmpIndex reaches the
      // limit. The 502 remaining keys go after the loop. Each batch re-enters this method on the
      // small-map path.
      final ArrayMap<String, Artist> _tmpInnerMap = new ArrayMap<String, Artist>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        // When the batch is full, it is filled by recursion and copied back.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipArtistAsappDataLocalRoomEntitiesArtistEntity(_tmpInnerMap);
          // putAll writes the filled values back into the caller's map. Keys with no ArtistEntity
          // row come back with null, the same as before.
          _map.putAll((java.util.Map<String, Artist>) _tmpInnerMap);
          // The map is cleared and reused for the next batch instead of allocating a new one.
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      // Sends the last, partial batch. When the key count is an exact multiple of 999, _tmpIndex
      // is 0 here and nothing more is sent.
      if (_tmpIndex > 0) {
        __fetchRelationshipArtistAsappDataLocalRoomEntitiesArtistEntity(_tmpInnerMap);
        _map.putAll((java.util.Map<String, Artist>) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    // The three selected columns are the ones mapped into Artist below.
    _stringBuilder.append("SELECT `artist_id`,`title`,`picture_url` FROM `ArtistEntity` WHERE `artist_id` IN (");
    final int _inputSize = _map.size();
    // Appends one comma-separated placeholder per key, for example "?,?,?" for three keys.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per key, matching the placeholder count.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in keySet order, which does not matter for IN. The callers in this class add
    // only non-null ids, so the NULL branch is not reached from them.
    for (String _item : _map.keySet()) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs on the calling thread, inside the transaction that every caller in this class has
    // already begun.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without an artist_id column, rows cannot be matched to keys, so the map keeps only null
      // values.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "artist_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The other columns are looked up without throwing. A missing one becomes a null field
      // below.
      final int _cursorIndexOfArtistId = CursorUtil.getColumnIndex(_cursor, "artist_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfPictureUrl = CursorUtil.getColumnIndex(_cursor, "picture_url");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // A row is used only when its id is one of the requested keys, matched by exact string.
          if (_map.containsKey(_tmpKey)) {
            final Artist _item_1;
            final String _tmpArtistId;
            if (_cursorIndexOfArtistId == -1) {
              _tmpArtistId = null;
            } else {
              _tmpArtistId = _cursor.getString(_cursorIndexOfArtistId);
            }
            final String _tmpTitle;
            if (_cursorIndexOfTitle == -1) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpPictureUrl;
            if (_cursorIndexOfPictureUrl == -1) {
              _tmpPictureUrl = null;
            } else {
              _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
            }
            // Builds one Artist per matching ArtistEntity row. If several rows had the same id,
            // the last one read would stay in the map.
            _item_1 = new Artist(_tmpArtistId,_tmpTitle,_tmpPictureUrl);
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
