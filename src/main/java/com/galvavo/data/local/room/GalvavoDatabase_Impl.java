/*
 * Implements the Room database for GalvavoDatabase: it builds the SQLite open helper whose
 * delegate creates, drops, validates and opens a schema of five tables and four views. It also
 * tells the InvalidationTracker which base tables each view reads, empties all tables on request,
 * and hands out one lazily built DAO of each type. createOpenHelper() passes the delegate to the
 * helper factory from DatabaseConfiguration. When the database opens, the delegate stores it in
 * mDatabase and starts invalidation tracking before any user callback runs. Each DAO is built with
 * this instance, so all of them share the same open helper and tracker.
 */
package com.galvavo.data.local.room;

import app.data.local.room.daos.ArtistDAO;
import app.data.local.room.daos.ArtistDaoImpl;
import app.data.local.room.daos.LockDAO;
import app.data.local.room.daos.LockDAOImpl;
import app.data.local.room.daos.PlaylistDAO;
import app.data.local.room.daos.PlaylistDaoImpl;
import app.data.local.room.daos.PlaylistSongDAO;
import app.data.local.room.daos.PlaylistSongDaoImpl;
import app.data.local.room.daos.SongDAO;
import app.data.local.room.daos.SongDaoImpl;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class GalvavoDatabase_Impl extends GalvavoDatabase {
  /**
   * This field and the four below each cache one DAO and stay null until their getter first runs.
   * They are volatile so that a thread reading a non-null value outside the lock in the getter
   * sees a fully constructed object.
   */
  public volatile ArtistDAO artistDao;

  public volatile LockDAO lockDao;

  public volatile PlaylistDAO playlistDao;

  public volatile PlaylistSongDAO playlistSongDao;

  public volatile SongDAO songDao;

  /**
   * Static access to mCallbacks, which may be null. dropAllTables() and onCreate() check its
   * result for null before looping over the list.
   */
  public static List getCallbacks(GalvavoDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  /**
   * Stores the database in mDatabase and returns the same object. onOpen() calls this before anything else so
   * later steps there see the field already set.
   */
  public static SupportSQLiteDatabase setDatabase(GalvavoDatabase_Impl impl, SupportSQLiteDatabase database) {
    impl.mDatabase = database;
    return database;
  }

  /**
   * Builds the SupportSQLiteOpenHelper that Room opens the file through. RoomOpenHelper routes
   * creation, destructive reset, validation and open events to the anonymous delegate below.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 given to Delegate is the schema version. The first string after the delegate must
    // match the one inserted into room_master_table in createAllTables(), so change both together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // Creates all tables and views from scratch. The views use plain CREATE VIEW without IF NOT
      // EXISTS, so this must only run on a database that does not already have them. The final
      // insert writes the first identity string given to RoomOpenHelper below, at row id 42.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ArtistEntity` (`artist_id` TEXT NOT NULL, `title` TEXT DEFAULT NULL, `picture_url` TEXT DEFAULT NULL, PRIMARY KEY(`artist_id`))");
        // LockEntity is the only table whose key is an INTEGER with AUTOINCREMENT. Its other
        // id-like columns except lock_id may hold NULL, because they carry no NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LockEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `lock_id` TEXT NOT NULL, `playlist_id` TEXT, `song_id` TEXT, `artist_id` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistEntity` (`playlist_id` TEXT NOT NULL, `type` TEXT DEFAULT NULL, `title` TEXT DEFAULT NULL, `picture_url` TEXT DEFAULT NULL, `is_local` INTEGER NOT NULL DEFAULT 0, `is_special` INTEGER NOT NULL DEFAULT 0, `is_offline` INTEGER NOT NULL DEFAULT 0, `is_followable` INTEGER NOT NULL DEFAULT 0, `is_followed` INTEGER NOT NULL DEFAULT 0, `is_shared` INTEGER NOT NULL DEFAULT 0, `created_at` INTEGER NOT NULL DEFAULT 0, `last_synced_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`playlist_id`))");
        // The composite key (song_id, playlist_id) lets a song appear at most once in a given
        // playlist. A row inserted without added_at gets the largest value a signed 64-bit integer
        // can hold, so it sorts after every other row when ordered ascending by added_at.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistSongEntity` (`playlist_id` TEXT NOT NULL, `song_id` TEXT NOT NULL, `added_at` INTEGER NOT NULL DEFAULT 9223372036854775807, PRIMARY KEY(`song_id`, `playlist_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SongEntity` (`song_id` TEXT NOT NULL, `title` TEXT DEFAULT NULL, `is_premium` INTEGER NOT NULL DEFAULT 0, `is_gray_out` INTEGER NOT NULL DEFAULT 0, `is_downloadable` INTEGER NOT NULL DEFAULT 0, `is_probably_downloaded` INTEGER NOT NULL DEFAULT 0, `is_local` INTEGER NOT NULL DEFAULT 0, `manager` TEXT DEFAULT NULL, `artist_id` TEXT DEFAULT NULL, PRIMARY KEY(`song_id`))");
        _db.execSQL("CREATE VIEW `Artist` AS SELECT * FROM ArtistEntity");
        // Both counts come from an inner join with SongEntity, so a link row whose song_id has no
        // SongEntity row is not counted. Example: three link rows, two with existing songs of
        // which one has is_probably_downloaded = 1, gives songs_count 2 and downloaded_songs_count
        // 1.
        _db.execSQL("CREATE VIEW `Playlist` AS SELECT \n"
                + "            pe.*,\n"
                + "            (\n"
                + "                SELECT COUNT(*) FROM SongEntity AS se\n"
                + "                INNER JOIN PlaylistSongEntity AS pse ON se.song_id = pse.song_id\n"
                + "                WHERE pe.playlist_id = pse.playlist_id\n"
                + "            )  AS songs_count,\n"
                + "            (\n"
                + "                SELECT COUNT(*) FROM SongEntity AS se\n"
                + "                INNER JOIN PlaylistSongEntity AS pse ON se.song_id = pse.song_id\n"
                + "                WHERE pe.playlist_id = pse.playlist_id AND se.is_probably_downloaded = 1\n"
                + "            )  AS downloaded_songs_count\n"
                + "        FROM PlaylistEntity AS pe");
        _db.execSQL("CREATE VIEW `PlaylistSong` AS SELECT * FROM PlaylistSongEntity");
        // is_offline is 1 when the song is linked to at least one playlist with is_offline = 1.
        // is_liked is 1 when it is linked to the playlist with id 'liked_songs', but only if that
        // playlist also has a PlaylistEntity row, because of the inner join. A song in no playlist
        // gets 0 for both.
        _db.execSQL("CREATE VIEW `Song` AS SELECT \n"
                + "            se.*,\n"
                + "            CASE WHEN EXISTS(\n"
                + "                SELECT * FROM PlaylistSongEntity AS pse\n"
                + "                INNER JOIN PlaylistEntity AS pe ON pse.playlist_id = pe.playlist_id\n"
                + "                WHERE pse.song_id = se.song_id AND pe.is_offline = 1\n"
                + "            ) THEN 1 ELSE 0 END AS is_offline,\n"
                + "            CASE WHEN EXISTS(\n"
                + "                SELECT * FROM PlaylistSongEntity AS pse\n"
                + "                INNER JOIN PlaylistEntity AS pe ON pse.playlist_id = pe.playlist_id\n"
                + "                WHERE pse.song_id = se.song_id AND pe.playlist_id = 'liked_songs'\n"
                + "            ) THEN 1 ELSE 0 END AS is_liked\n"
                + "        FROM SongEntity AS se");
        // INSERT OR REPLACE on the fixed id keeps room_master_table at a single identity row, even
        // if this block writes it again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8df0094f6d8ae6fedec1525bc95f4dd0')");
      }

      // Drops the five tables and then the four views, and only after that notifies every callback
      // in mCallbacks through onDestructiveMigration().
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ArtistEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `LockEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `PlaylistEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `PlaylistSongEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `SongEntity`");
        _db.execSQL("DROP VIEW IF EXISTS `Artist`");
        _db.execSQL("DROP VIEW IF EXISTS `Playlist`");
        _db.execSQL("DROP VIEW IF EXISTS `PlaylistSong`");
        _db.execSQL("DROP VIEW IF EXISTS `Song`");
        if (GalvavoDatabase_Impl.getCallbacks(GalvavoDatabase_Impl.this) != null) {
          // The size is read once. A callback added to mCallbacks during the loop is not called, and one
          // removed during the loop makes get(_i) run past the end.
          for (int _i = 0, _size = GalvavoDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            GalvavoDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Does no schema work itself: it only forwards the creation event to each callback in
      // mCallbacks, and does nothing when the list is null.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (GalvavoDatabase_Impl.getCallbacks(GalvavoDatabase_Impl.this) != null) {
          for (int _i = 0, _size = GalvavoDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            GalvavoDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Order matters: mDatabase is set, then internalInitInvalidationTracker(_db) runs, then each callback in mCallbacks gets onOpen(_db).
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        GalvavoDatabase_Impl.setDatabase(GalvavoDatabase_Impl.this, _db);
        GalvavoDatabase_Impl.this.internalInitInvalidationTracker(_db);
        List<RoomDatabase.Callback> _callbacks = GalvavoDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            GalvavoDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // DBUtil.dropFtsSyncTriggers removes Room's FTS content-sync triggers before a migration
      // runs. This schema declares no FTS tables, which matches the empty shadow-table map in
      // createInvalidationTracker().
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected tables and views with the ones found in the opened database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // For each column, the third to fifth arguments mirror the CREATE statement in createAllTables(): true
        // for NOT NULL, the primary key position (0 for none), and the DEFAULT text. "NULL" stands
        // for DEFAULT NULL, and null for no DEFAULT clause. Change a column here and in createAllTables()
        // together.
        final HashMap<String, TableInfo.Column> _columnsArtistEntity = new HashMap<String, TableInfo.Column>(3);
        // artist_id is primary key position 1 with no DEFAULT, so the fifth argument is null. The
        // nullable text columns instead carry the string "NULL" because their CREATE text says
        // DEFAULT NULL.
        _columnsArtistEntity.put("artist_id", new TableInfo.Column("artist_id", "TEXT", true, 1, null, 1));
        _columnsArtistEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, "NULL", 1));
        _columnsArtistEntity.put("picture_url", new TableInfo.Column("picture_url", "TEXT", false, 0, "NULL", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArtistEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArtistEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArtistEntity = new TableInfo("ArtistEntity", _columnsArtistEntity, _foreignKeysArtistEntity, _indicesArtistEntity);
        // TableInfo.read() builds the same description from the live database. equals() then
        // compares name, columns, foreign keys and indices, and the first table that differs ends
        // validation with a failure message holding both descriptions.
        final TableInfo _existingArtistEntity = TableInfo.read(_db, "ArtistEntity");
        if (!_infoArtistEntity.equals(_existingArtistEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ArtistEntity(com.galvavo.data.local.room.entities.ArtistEntity).\n"
                  + " Expected:\n" + _infoArtistEntity + "\n"
                  + " Found:\n" + _existingArtistEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsLockEntity = new HashMap<String, TableInfo.Column>(5);
        // notNull is false even though id is the primary key, because the CREATE statement gives
        // INTEGER PRIMARY KEY without NOT NULL. Adding NOT NULL on one side only would make
        // validation fail.
        _columnsLockEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsLockEntity.put("lock_id", new TableInfo.Column("lock_id", "TEXT", true, 0, null, 1));
        _columnsLockEntity.put("playlist_id", new TableInfo.Column("playlist_id", "TEXT", false, 0, null, 1));
        _columnsLockEntity.put("song_id", new TableInfo.Column("song_id", "TEXT", false, 0, null, 1));
        _columnsLockEntity.put("artist_id", new TableInfo.Column("artist_id", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLockEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLockEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLockEntity = new TableInfo("LockEntity", _columnsLockEntity, _foreignKeysLockEntity, _indicesLockEntity);
        final TableInfo _existingLockEntity = TableInfo.read(_db, "LockEntity");
        if (!_infoLockEntity.equals(_existingLockEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "LockEntity(com.galvavo.data.local.room.entities.LockEntity).\n"
                  + " Expected:\n" + _infoLockEntity + "\n"
                  + " Found:\n" + _existingLockEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsPlaylistEntity = new HashMap<String, TableInfo.Column>(12);
        _columnsPlaylistEntity.put("playlist_id", new TableInfo.Column("playlist_id", "TEXT", true, 1, null, 1));
        _columnsPlaylistEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, "NULL", 1));
        _columnsPlaylistEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, "NULL", 1));
        _columnsPlaylistEntity.put("picture_url", new TableInfo.Column("picture_url", "TEXT", false, 0, "NULL", 1));
        _columnsPlaylistEntity.put("is_local", new TableInfo.Column("is_local", "INTEGER", true, 0, "0", 1));
        _columnsPlaylistEntity.put("is_special", new TableInfo.Column("is_special", "INTEGER", true, 0, "0", 1));
        _columnsPlaylistEntity.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, "0", 1));
        _columnsPlaylistEntity.put("is_followable", new TableInfo.Column("is_followable", "INTEGER", true, 0, "0", 1));
        _columnsPlaylistEntity.put("is_followed", new TableInfo.Column("is_followed", "INTEGER", true, 0, "0", 1));
        _columnsPlaylistEntity.put("is_shared", new TableInfo.Column("is_shared", "INTEGER", true, 0, "0", 1));
        _columnsPlaylistEntity.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, "0", 1));
        _columnsPlaylistEntity.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, "0", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylistEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylistEntity = new TableInfo("PlaylistEntity", _columnsPlaylistEntity, _foreignKeysPlaylistEntity, _indicesPlaylistEntity);
        final TableInfo _existingPlaylistEntity = TableInfo.read(_db, "PlaylistEntity");
        if (!_infoPlaylistEntity.equals(_existingPlaylistEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PlaylistEntity(com.galvavo.data.local.room.entities.PlaylistEntity).\n"
                  + " Expected:\n" + _infoPlaylistEntity + "\n"
                  + " Found:\n" + _existingPlaylistEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsPlaylistSongEntity = new HashMap<String, TableInfo.Column>(3);
        // The key positions follow PRIMARY KEY(`song_id`, `playlist_id`): song_id is 1 and
        // playlist_id is 2, even though playlist_id is inserted into the map first. Map order does
        // not matter; the position numbers do.
        _columnsPlaylistSongEntity.put("playlist_id", new TableInfo.Column("playlist_id", "TEXT", true, 2, null, 1));
        _columnsPlaylistSongEntity.put("song_id", new TableInfo.Column("song_id", "TEXT", true, 1, null, 1));
        // The default must be the exact digit string used in the CREATE statement, since the
        // column's default is compared as text.
        _columnsPlaylistSongEntity.put("added_at", new TableInfo.Column("added_at", "INTEGER", true, 0, "9223372036854775807", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistSongEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylistSongEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylistSongEntity = new TableInfo("PlaylistSongEntity", _columnsPlaylistSongEntity, _foreignKeysPlaylistSongEntity, _indicesPlaylistSongEntity);
        final TableInfo _existingPlaylistSongEntity = TableInfo.read(_db, "PlaylistSongEntity");
        if (!_infoPlaylistSongEntity.equals(_existingPlaylistSongEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PlaylistSongEntity(com.galvavo.data.local.room.entities.PlaylistSongEntity).\n"
                  + " Expected:\n" + _infoPlaylistSongEntity + "\n"
                  + " Found:\n" + _existingPlaylistSongEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsSongEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsSongEntity.put("song_id", new TableInfo.Column("song_id", "TEXT", true, 1, null, 1));
        _columnsSongEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, "NULL", 1));
        _columnsSongEntity.put("is_premium", new TableInfo.Column("is_premium", "INTEGER", true, 0, "0", 1));
        _columnsSongEntity.put("is_gray_out", new TableInfo.Column("is_gray_out", "INTEGER", true, 0, "0", 1));
        _columnsSongEntity.put("is_downloadable", new TableInfo.Column("is_downloadable", "INTEGER", true, 0, "0", 1));
        _columnsSongEntity.put("is_probably_downloaded", new TableInfo.Column("is_probably_downloaded", "INTEGER", true, 0, "0", 1));
        _columnsSongEntity.put("is_local", new TableInfo.Column("is_local", "INTEGER", true, 0, "0", 1));
        _columnsSongEntity.put("manager", new TableInfo.Column("manager", "TEXT", false, 0, "NULL", 1));
        _columnsSongEntity.put("artist_id", new TableInfo.Column("artist_id", "TEXT", false, 0, "NULL", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSongEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSongEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSongEntity = new TableInfo("SongEntity", _columnsSongEntity, _foreignKeysSongEntity, _indicesSongEntity);
        final TableInfo _existingSongEntity = TableInfo.read(_db, "SongEntity");
        if (!_infoSongEntity.equals(_existingSongEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SongEntity(com.galvavo.data.local.room.entities.SongEntity).\n"
                  + " Expected:\n" + _infoSongEntity + "\n"
                  + " Found:\n" + _existingSongEntity);
        }
        // Each view is checked against the exact SQL text that createAllTables() runs. The two copies of each
        // string must be kept identical.
        final ViewInfo _infoArtist = new ViewInfo("Artist", "CREATE VIEW `Artist` AS SELECT * FROM ArtistEntity");
        // ViewInfo.read() fetches the stored CREATE VIEW text for the name. A view that is missing
        // or defined with any different SQL, including whitespace, fails the equals check.
        final ViewInfo _existingArtist = ViewInfo.read(_db, "Artist");
        if (!_infoArtist.equals(_existingArtist)) {
          return new RoomOpenHelper.ValidationResult(false, "Artist(com.galvavo.data.local.models.Artist).\n"
                  + " Expected:\n" + _infoArtist + "\n"
                  + " Found:\n" + _existingArtist);
        }
        final ViewInfo _infoPlaylist = new ViewInfo("Playlist", "CREATE VIEW `Playlist` AS SELECT \n"
                + "            pe.*,\n"
                + "            (\n"
                + "                SELECT COUNT(*) FROM SongEntity AS se\n"
                + "                INNER JOIN PlaylistSongEntity AS pse ON se.song_id = pse.song_id\n"
                + "                WHERE pe.playlist_id = pse.playlist_id\n"
                + "            )  AS songs_count,\n"
                + "            (\n"
                + "                SELECT COUNT(*) FROM SongEntity AS se\n"
                + "                INNER JOIN PlaylistSongEntity AS pse ON se.song_id = pse.song_id\n"
                + "                WHERE pe.playlist_id = pse.playlist_id AND se.is_probably_downloaded = 1\n"
                + "            )  AS downloaded_songs_count\n"
                + "        FROM PlaylistEntity AS pe");
        final ViewInfo _existingPlaylist = ViewInfo.read(_db, "Playlist");
        if (!_infoPlaylist.equals(_existingPlaylist)) {
          return new RoomOpenHelper.ValidationResult(false, "Playlist(com.galvavo.data.local.models.Playlist).\n"
                  + " Expected:\n" + _infoPlaylist + "\n"
                  + " Found:\n" + _existingPlaylist);
        }
        final ViewInfo _infoPlaylistSong = new ViewInfo("PlaylistSong", "CREATE VIEW `PlaylistSong` AS SELECT * FROM PlaylistSongEntity");
        final ViewInfo _existingPlaylistSong = ViewInfo.read(_db, "PlaylistSong");
        if (!_infoPlaylistSong.equals(_existingPlaylistSong)) {
          return new RoomOpenHelper.ValidationResult(false, "PlaylistSong(com.galvavo.data.local.models.PlaylistSong).\n"
                  + " Expected:\n" + _infoPlaylistSong + "\n"
                  + " Found:\n" + _existingPlaylistSong);
        }
        final ViewInfo _infoSong = new ViewInfo("Song", "CREATE VIEW `Song` AS SELECT \n"
                + "            se.*,\n"
                + "            CASE WHEN EXISTS(\n"
                + "                SELECT * FROM PlaylistSongEntity AS pse\n"
                + "                INNER JOIN PlaylistEntity AS pe ON pse.playlist_id = pe.playlist_id\n"
                + "                WHERE pse.song_id = se.song_id AND pe.is_offline = 1\n"
                + "            ) THEN 1 ELSE 0 END AS is_offline,\n"
                + "            CASE WHEN EXISTS(\n"
                + "                SELECT * FROM PlaylistSongEntity AS pse\n"
                + "                INNER JOIN PlaylistEntity AS pe ON pse.playlist_id = pe.playlist_id\n"
                + "                WHERE pse.song_id = se.song_id AND pe.playlist_id = 'liked_songs'\n"
                + "            ) THEN 1 ELSE 0 END AS is_liked\n"
                + "        FROM SongEntity AS se");
        final ViewInfo _existingSong = ViewInfo.read(_db, "Song");
        if (!_infoSong.equals(_existingSong)) {
          return new RoomOpenHelper.ValidationResult(false, "Song(com.galvavo.data.local.models.Song).\n"
                  + " Expected:\n" + _infoSong + "\n"
                  + " Found:\n" + _existingSong);
        }
        // Reached only when all five tables and all four views matched their expected
        // descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // No work is needed after a migration, since no FTS triggers or other derived objects are
      // recreated here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {}
    }, "8df0094f6d8ae6fedec1525bc95f4dd0", "03e9f2ad45640c6d7c00165fa00777f2");
    // The name is passed through unchanged. Under SupportSQLiteOpenHelper a null name gives an
    // in-memory database, while a missing context is rejected below.
    final Context context = config.context;
    final String name = config.name;
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build();
    // The SQLite implementation comes from the factory in the configuration, so this method does
    // not choose how the file is opened.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Maps each view to the base tables its SQL reads, so a write to a table also invalidates
   * observers of every view over it. Example: an insert into PlaylistEntity marks both "playlist"
   * and "song" as changed, but not "artist".
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table here has an FTS shadow table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // View names are stored in lower case as keys. Each set must list every table named in that
    // view's SQL in createAllTables(), or observers of the view miss changes.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(4);
    HashSet<String> _tables = new HashSet<String>(1);
    _tables.add("ArtistEntity");
    _viewTables.put("artist", _tables);
    HashSet<String> _tables_2 = new HashSet<String>(3);
    _tables_2.add("SongEntity");
    _tables_2.add("PlaylistSongEntity");
    _tables_2.add("PlaylistEntity");
    _viewTables.put("playlist", _tables_2);
    HashSet<String> _tables_3 = new HashSet<String>(1);
    _tables_3.add("PlaylistSongEntity");
    _viewTables.put("playlistsong", _tables_3);
    HashSet<String> _tables_4 = new HashSet<String>(3);
    _tables_4.add("PlaylistSongEntity");
    _tables_4.add("PlaylistEntity");
    _tables_4.add("SongEntity");
    _viewTables.put("song", _tables_4);
    // Only the five base tables are registered as observable tables; the views reach observers
    // through the map above.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ArtistEntity","LockEntity","PlaylistEntity","PlaylistSongEntity","SongEntity");
  }

  /**
   * Empties all five tables but keeps their schema and the views. It must not run on the main
   * thread, since assertNotMainThread() is called first.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses RoomDatabase's transaction methods rather than the raw handle's. If any DELETE
      // throws, setTransactionSuccessful() is never reached, so endTransaction() rolls all of the
      // deletes back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ArtistEntity`");
      _db.execSQL("DELETE FROM `LockEntity`");
      _db.execSQL("DELETE FROM `PlaylistEntity`");
      _db.execSQL("DELETE FROM `PlaylistSongEntity`");
      _db.execSQL("DELETE FROM `SongEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when a caller's outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Uses double-checked locking. The first read skips the lock once the DAO exists, and the second
   * check inside synchronized(this) stops two threads that both saw null from each building an
   * ArtistDaoImpl. The thread that enters second finds the field set and returns the first
   * thread's object.
   */
  @Override
  public ArtistDAO getArtistDao() {
    if (artistDao != null) {
      return artistDao;
    } else {
      synchronized(this) {
        if(artistDao == null) {
          artistDao = new ArtistDaoImpl(GalvavoDatabase_Impl.this);
        }
        return artistDao;
      }
    }
  }

  /**
   * Same lazy pattern as getArtistDao, giving one LockDAOImpl per database object.
   */
  @Override
  public LockDAO getLockDao() {
    if (lockDao != null) {
      return lockDao;
    } else {
      synchronized(this) {
        if(lockDao == null) {
          lockDao = new LockDAOImpl(GalvavoDatabase_Impl.this);
        }
        return lockDao;
      }
    }
  }

  /**
   * Returns the one PlaylistDaoImpl for this database, building it under the instance lock on the
   * first call.
   */
  @Override
  public PlaylistDAO getPlaylistDao() {
    if (playlistDao != null) {
      return playlistDao;
    } else {
      synchronized(this) {
        if(playlistDao == null) {
          playlistDao = new PlaylistDaoImpl(GalvavoDatabase_Impl.this);
        }
        return playlistDao;
      }
    }
  }

  /**
   * Returns the one PlaylistSongDaoImpl for this database, building it under the instance lock on
   * the first call.
   */
  @Override
  public PlaylistSongDAO getPlaylistSongDao() {
    if (playlistSongDao != null) {
      return playlistSongDao;
    } else {
      synchronized(this) {
        if(playlistSongDao == null) {
          playlistSongDao = new PlaylistSongDaoImpl(GalvavoDatabase_Impl.this);
        }
        return playlistSongDao;
      }
    }
  }

  /**
   * Returns the one SongDaoImpl for this database, building it under the instance lock on the
   * first call. It shares that lock with the other four getters.
   */
  @Override
  public SongDAO getSongDao() {
    if (songDao != null) {
      return songDao;
    } else {
      synchronized(this) {
        if(songDao == null) {
          songDao = new SongDaoImpl(GalvavoDatabase_Impl.this);
        }
        return songDao;
      }
    }
  }
}
