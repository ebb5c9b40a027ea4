package com.galvavo.data.local.room;

import app.data.local.room.daos.ArtistDao;
import app.data.local.room.daos.ArtistDaoImpl;
import app.data.local.room.daos.LockDAO;
import app.data.local.room.daos.LockDAOImpl;
import app.data.local.room.daos.PlaylistDAO;
import app.core.data.local.room.daos.PlaylistDaoImpl;
import app.data.local.room.daos.PlaylistSongDao;
import app.core.data.local.room.daos.PlaylistSongDaoImpl;
import app.data.local.room.daos.SongDAO;
import app.data.local.room.daos.SongDaoImpl;

import android.content.Context;

import g.t.i_2;
import g.t.p;
import g.t.x.e_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Concrete database class that creates, drops and checks five tables and four views, and hands out
 * one lazily built instance of each of its five DAOs.
 */
public final class GalvavoDatabase_Impl extends GalvavoDatabase {
  /**
   * The DAO fields are volatile so the unlocked first read in each getter cannot see a reference
   * whose object is not fully built yet.
   */
  public volatile ArtistDao artistDao;

  public volatile LockDAO lockDao;

  public volatile PlaylistDAO playlistDao;

  public volatile PlaylistSongDao playlistSongDao;

  public volatile SongDAO songDao;

  public static List getCallbacks(GalvavoDatabase_Impl impl) {
    return impl.h;
  }

  public static List getCallbackList(GalvavoDatabase_Impl impl) {
    return impl.h;
  }

  /**
   * Stores the database in a_5 and returns the same object. d() calls this before anything else so
   * later steps there see the field already set.
   */
  public static g.v.a.b setDatabase(GalvavoDatabase_Impl impl, g.v.a.b database) {
    impl.a_5 = database;
    return database;
  }

  @Override
  public g.v.a.c a(g.t.b config) {
    final p _openCallback = new p(config, new p.a_2(1) {
      // Creates all tables and views from scratch. The views use plain CREATE VIEW without IF NOT
      // EXISTS, so this must only run on a database that does not already have them. The final
      // insert writes the first identity string given to p below, at row id 42.
      @Override
      public void a(g.v.a.b _db) {
        ((g.v.a.g.a_2) _db).f.execSQL("CREATE TABLE IF NOT EXISTS `ArtistEntity` (`artist_id` TEXT NOT NULL, `title` TEXT DEFAULT NULL, `picture_url` TEXT DEFAULT NULL, PRIMARY KEY(`artist_id`))");
        ((g.v.a.g.a_2) _db).f.execSQL("CREATE TABLE IF NOT EXISTS `LockEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `lock_id` TEXT NOT NULL, `playlist_id` TEXT, `song_id` TEXT, `artist_id` TEXT)");
        ((g.v.a.g.a_2) _db).f.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistEntity` (`playlist_id` TEXT NOT NULL, `type` TEXT DEFAULT NULL, `title` TEXT DEFAULT NULL, `picture_url` TEXT DEFAULT NULL, `is_local` INTEGER NOT NULL DEFAULT 0, `is_special` INTEGER NOT NULL DEFAULT 0, `is_offline` INTEGER NOT NULL DEFAULT 0, `is_followable` INTEGER NOT NULL DEFAULT 0, `is_followed` INTEGER NOT NULL DEFAULT 0, `is_shared` INTEGER NOT NULL DEFAULT 0, `created_at` INTEGER NOT NULL DEFAULT 0, `last_synced_at` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`playlist_id`))");
        ((g.v.a.g.a_2) _db).f.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistSongEntity` (`playlist_id` TEXT NOT NULL, `song_id` TEXT NOT NULL, `added_at` INTEGER NOT NULL DEFAULT 9223372036854775807, PRIMARY KEY(`song_id`, `playlist_id`))");
        ((g.v.a.g.a_2) _db).f.execSQL("CREATE TABLE IF NOT EXISTS `SongEntity` (`song_id` TEXT NOT NULL, `title` TEXT DEFAULT NULL, `is_premium` INTEGER NOT NULL DEFAULT 0, `is_gray_out` INTEGER NOT NULL DEFAULT 0, `is_downloadable` INTEGER NOT NULL DEFAULT 0, `is_probably_downloaded` INTEGER NOT NULL DEFAULT 0, `is_local` INTEGER NOT NULL DEFAULT 0, `manager` TEXT DEFAULT NULL, `artist_id` TEXT DEFAULT NULL, PRIMARY KEY(`song_id`))");
        ((g.v.a.g.a_2) _db).f.execSQL("CREATE VIEW `Artist` AS SELECT * FROM ArtistEntity");
        ((g.v.a.g.a_2) _db).f.execSQL("CREATE VIEW `Playlist` AS SELECT \n"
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
        ((g.v.a.g.a_2) _db).f.execSQL("CREATE VIEW `PlaylistSong` AS SELECT * FROM PlaylistSongEntity");
        ((g.v.a.g.a_2) _db).f.execSQL("CREATE VIEW `Song` AS SELECT \n"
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
        ((g.v.a.g.a_2) _db).f.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((g.v.a.g.a_2) _db).f.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8df0094f6d8ae6fedec1525bc95f4dd0')");
      }

      // Drops the five tables and then the four views, and only after that notifies every callback
      // in h through b().
      @Override
      public void b(g.v.a.b _db) {
        ((g.v.a.g.a_2) _db).f.execSQL("DROP TABLE IF EXISTS `ArtistEntity`");
        ((g.v.a.g.a_2) _db).f.execSQL("DROP TABLE IF EXISTS `LockEntity`");
        ((g.v.a.g.a_2) _db).f.execSQL("DROP TABLE IF EXISTS `PlaylistEntity`");
        ((g.v.a.g.a_2) _db).f.execSQL("DROP TABLE IF EXISTS `PlaylistSongEntity`");
        ((g.v.a.g.a_2) _db).f.execSQL("DROP TABLE IF EXISTS `SongEntity`");
        ((g.v.a.g.a_2) _db).f.execSQL("DROP VIEW IF EXISTS `Artist`");
        ((g.v.a.g.a_2) _db).f.execSQL("DROP VIEW IF EXISTS `Playlist`");
        ((g.v.a.g.a_2) _db).f.execSQL("DROP VIEW IF EXISTS `PlaylistSong`");
        ((g.v.a.g.a_2) _db).f.execSQL("DROP VIEW IF EXISTS `Song`");
        if (GalvavoDatabase_Impl.getCallbacks(GalvavoDatabase_Impl.this) != null) {
          // The size is read once. A callback added to h during the loop is not called, and one
          // removed during the loop makes get(_i) run past the end.
          for (int _i = 0, _size = GalvavoDatabase_Impl.this.h.size(); _i < _size; _i++) {
            GalvavoDatabase_Impl.this.h.get(_i).b();
          }
        }
      }

      @Override
      public void c(g.v.a.b _db) {
        if (GalvavoDatabase_Impl.getCallbackList(GalvavoDatabase_Impl.this) != null) {
          for (int _i = 0, _size = GalvavoDatabase_Impl.this.h.size(); _i < _size; _i++) {
            GalvavoDatabase_Impl.this.h.get(_i).a();
          }
        }
      }

      // Order matters: a_5 is set, then a(_db) runs, then each callback in h gets a(_db).
      @Override
      public void d(g.v.a.b _db) {
        GalvavoDatabase_Impl.setDatabase(GalvavoDatabase_Impl.this, _db);
        GalvavoDatabase_Impl.this.a(_db);
        List<i_2.b> _callbacks = GalvavoDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            GalvavoDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void f(g.v.a.b _db) {
        g.t.x.b.a(_db);
      }

      // Compares the expected tables and views with the ones found in the opened database.
      @Override
      public p.b g(g.v.a.b _db) {
        // For each column, the third to fifth arguments mirror the CREATE statement in a(): true
        // for NOT NULL, the primary key position (0 for none), and the DEFAULT text. "NULL" stands
        // for DEFAULT NULL, and null for no DEFAULT clause. Change a column here and in a()
        // together.
        final HashMap<String, g.t.x.d.a_2> _columnsArtistEntity = new HashMap<String, g.t.x.d.a_2>(3);
        _columnsArtistEntity.put("artist_id", new g.t.x.d.a_2("artist_id", "TEXT", true, 1, null, 1));
        _columnsArtistEntity.put("title", new g.t.x.d.a_2("title", "TEXT", false, 0, "NULL", 1));
        _columnsArtistEntity.put("picture_url", new g.t.x.d.a_2("picture_url", "TEXT", false, 0, "NULL", 1));
        final HashSet<g.t.x.d.b> _foreignKeysArtistEntity = new HashSet<g.t.x.d.b>(0);
        final HashSet<g.t.x.d.d_2> _indicesArtistEntity = new HashSet<g.t.x.d.d_2>(0);
        final g.t.x.d _infoArtistEntity = new g.t.x.d("ArtistEntity", _columnsArtistEntity, _foreignKeysArtistEntity, _indicesArtistEntity);
        final g.t.x.d _existingArtistEntity = g.t.x.d.a(_db, "ArtistEntity");
        // The check stops at the first table or view that differs, so later ones are not checked.
        // The message shows both the expected and the found description.
        if (!_infoArtistEntity.equals(_existingArtistEntity)) {
          return new p.b(false, "ArtistEntity(com.galvavo.data.local.room.entities.ArtistEntity).\n"
                  + " Expected:\n" + _infoArtistEntity + "\n"
                  + " Found:\n" + _existingArtistEntity);
        }
        final HashMap<String, g.t.x.d.a_2> _columnsLockEntity = new HashMap<String, g.t.x.d.a_2>(5);
        // id is not marked NOT NULL because the schema declares it only as INTEGER PRIMARY KEY
        // AUTOINCREMENT.
        _columnsLockEntity.put("id", new g.t.x.d.a_2("id", "INTEGER", false, 1, null, 1));
        _columnsLockEntity.put("lock_id", new g.t.x.d.a_2("lock_id", "TEXT", true, 0, null, 1));
        _columnsLockEntity.put("playlist_id", new g.t.x.d.a_2("playlist_id", "TEXT", false, 0, null, 1));
        _columnsLockEntity.put("song_id", new g.t.x.d.a_2("song_id", "TEXT", false, 0, null, 1));
        _columnsLockEntity.put("artist_id", new g.t.x.d.a_2("artist_id", "TEXT", false, 0, null, 1));
        final HashSet<g.t.x.d.b> _foreignKeysLockEntity = new HashSet<g.t.x.d.b>(0);
        final HashSet<g.t.x.d.d_2> _indicesLockEntity = new HashSet<g.t.x.d.d_2>(0);
        final g.t.x.d _infoLockEntity = new g.t.x.d("LockEntity", _columnsLockEntity, _foreignKeysLockEntity, _indicesLockEntity);
        final g.t.x.d _existingLockEntity = g.t.x.d.a(_db, "LockEntity");
        if (!_infoLockEntity.equals(_existingLockEntity)) {
          return new p.b(false, "LockEntity(com.galvavo.data.local.room.entities.LockEntity).\n"
                  + " Expected:\n" + _infoLockEntity + "\n"
                  + " Found:\n" + _existingLockEntity);
        }
        final HashMap<String, g.t.x.d.a_2> _columnsPlaylistEntity = new HashMap<String, g.t.x.d.a_2>(12);
        _columnsPlaylistEntity.put("playlist_id", new g.t.x.d.a_2("playlist_id", "TEXT", true, 1, null, 1));
        _columnsPlaylistEntity.put("type", new g.t.x.d.a_2("type", "TEXT", false, 0, "NULL", 1));
        _columnsPlaylistEntity.put("title", new g.t.x.d.a_2("title", "TEXT", false, 0, "NULL", 1));
        _columnsPlaylistEntity.put("picture_url", new g.t.x.d.a_2("picture_url", "TEXT", false, 0, "NULL", 1));
        _columnsPlaylistEntity.put("is_local", new g.t.x.d.a_2("is_local", "INTEGER", true, 0, "0", 1));
        _columnsPlaylistEntity.put("is_special", new g.t.x.d.a_2("is_special", "INTEGER", true, 0, "0", 1));
        _columnsPlaylistEntity.put("is_offline", new g.t.x.d.a_2("is_offline", "INTEGER", true, 0, "0", 1));
        _columnsPlaylistEntity.put("is_followable", new g.t.x.d.a_2("is_followable", "INTEGER", true, 0, "0", 1));
        _columnsPlaylistEntity.put("is_followed", new g.t.x.d.a_2("is_followed", "INTEGER", true, 0, "0", 1));
        _columnsPlaylistEntity.put("is_shared", new g.t.x.d.a_2("is_shared", "INTEGER", true, 0, "0", 1));
        _columnsPlaylistEntity.put("created_at", new g.t.x.d.a_2("created_at", "INTEGER", true, 0, "0", 1));
        _columnsPlaylistEntity.put("last_synced_at", new g.t.x.d.a_2("last_synced_at", "INTEGER", true, 0, "0", 1));
        final HashSet<g.t.x.d.b> _foreignKeysPlaylistEntity = new HashSet<g.t.x.d.b>(0);
        final HashSet<g.t.x.d.d_2> _indicesPlaylistEntity = new HashSet<g.t.x.d.d_2>(0);
        final g.t.x.d _infoPlaylistEntity = new g.t.x.d("PlaylistEntity", _columnsPlaylistEntity, _foreignKeysPlaylistEntity, _indicesPlaylistEntity);
        final g.t.x.d _existingPlaylistEntity = g.t.x.d.a(_db, "PlaylistEntity");
        if (!_infoPlaylistEntity.equals(_existingPlaylistEntity)) {
          return new p.b(false, "PlaylistEntity(com.galvavo.data.local.room.entities.PlaylistEntity).\n"
                  + " Expected:\n" + _infoPlaylistEntity + "\n"
                  + " Found:\n" + _existingPlaylistEntity);
        }
        final HashMap<String, g.t.x.d.a_2> _columnsPlaylistSongEntity = new HashMap<String, g.t.x.d.a_2>(3);
        // The key positions follow PRIMARY KEY(`song_id`, `playlist_id`), with song_id first. The
        // pair is unique, so one song can appear only once in a given playlist.
        _columnsPlaylistSongEntity.put("playlist_id", new g.t.x.d.a_2("playlist_id", "TEXT", true, 2, null, 1));
        _columnsPlaylistSongEntity.put("song_id", new g.t.x.d.a_2("song_id", "TEXT", true, 1, null, 1));
        // A row inserted without added_at gets the largest 64-bit signed integer, so it sorts
        // after every explicit value.
        _columnsPlaylistSongEntity.put("added_at", new g.t.x.d.a_2("added_at", "INTEGER", true, 0, "9223372036854775807", 1));
        final HashSet<g.t.x.d.b> _foreignKeysPlaylistSongEntity = new HashSet<g.t.x.d.b>(0);
        final HashSet<g.t.x.d.d_2> _indicesPlaylistSongEntity = new HashSet<g.t.x.d.d_2>(0);
        final g.t.x.d _infoPlaylistSongEntity = new g.t.x.d("PlaylistSongEntity", _columnsPlaylistSongEntity, _foreignKeysPlaylistSongEntity, _indicesPlaylistSongEntity);
        final g.t.x.d _existingPlaylistSongEntity = g.t.x.d.a(_db, "PlaylistSongEntity");
        if (!_infoPlaylistSongEntity.equals(_existingPlaylistSongEntity)) {
          return new p.b(false, "PlaylistSongEntity(com.galvavo.data.local.room.entities.PlaylistSongEntity).\n"
                  + " Expected:\n" + _infoPlaylistSongEntity + "\n"
                  + " Found:\n" + _existingPlaylistSongEntity);
        }
        final HashMap<String, g.t.x.d.a_2> _columnsSongEntity = new HashMap<String, g.t.x.d.a_2>(9);
        _columnsSongEntity.put("song_id", new g.t.x.d.a_2("song_id", "TEXT", true, 1, null, 1));
        _columnsSongEntity.put("title", new g.t.x.d.a_2("title", "TEXT", false, 0, "NULL", 1));
        _columnsSongEntity.put("is_premium", new g.t.x.d.a_2("is_premium", "INTEGER", true, 0, "0", 1));
        _columnsSongEntity.put("is_gray_out", new g.t.x.d.a_2("is_gray_out", "INTEGER", true, 0, "0", 1));
        _columnsSongEntity.put("is_downloadable", new g.t.x.d.a_2("is_downloadable", "INTEGER", true, 0, "0", 1));
        _columnsSongEntity.put("is_probably_downloaded", new g.t.x.d.a_2("is_probably_downloaded", "INTEGER", true, 0, "0", 1));
        _columnsSongEntity.put("is_local", new g.t.x.d.a_2("is_local", "INTEGER", true, 0, "0", 1));
        _columnsSongEntity.put("manager", new g.t.x.d.a_2("manager", "TEXT", false, 0, "NULL", 1));
        _columnsSongEntity.put("artist_id", new g.t.x.d.a_2("artist_id", "TEXT", false, 0, "NULL", 1));
        final HashSet<g.t.x.d.b> _foreignKeysSongEntity = new HashSet<g.t.x.d.b>(0);
        final HashSet<g.t.x.d.d_2> _indicesSongEntity = new HashSet<g.t.x.d.d_2>(0);
        final g.t.x.d _infoSongEntity = new g.t.x.d("SongEntity", _columnsSongEntity, _foreignKeysSongEntity, _indicesSongEntity);
        final g.t.x.d _existingSongEntity = g.t.x.d.a(_db, "SongEntity");
        if (!_infoSongEntity.equals(_existingSongEntity)) {
          return new p.b(false, "SongEntity(com.galvavo.data.local.room.entities.SongEntity).\n"
                  + " Expected:\n" + _infoSongEntity + "\n"
                  + " Found:\n" + _existingSongEntity);
        }
        // Each view is checked against the exact SQL text that a() runs. The two copies of each
        // string must be kept identical.
        final e_2 _infoArtist = new e_2("Artist", "CREATE VIEW `Artist` AS SELECT * FROM ArtistEntity");
        final e_2 _existingArtist = e_2.a(_db, "Artist");
        if (!_infoArtist.equals(_existingArtist)) {
          return new p.b(false, "Artist(com.galvavo.data.local.models.Artist).\n"
                  + " Expected:\n" + _infoArtist + "\n"
                  + " Found:\n" + _existingArtist);
        }
        // songs_count uses an inner join, so playlist entries with no matching SongEntity row are
        // not counted. For example, with 3 entries of which 2 have songs and 1 is marked
        // downloaded, songs_count is 2 and downloaded_songs_count is 1.
        final e_2 _infoPlaylist = new e_2("Playlist", "CREATE VIEW `Playlist` AS SELECT \n"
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
        final e_2 _existingPlaylist = e_2.a(_db, "Playlist");
        if (!_infoPlaylist.equals(_existingPlaylist)) {
          return new p.b(false, "Playlist(com.galvavo.data.local.models.Playlist).\n"
                  + " Expected:\n" + _infoPlaylist + "\n"
                  + " Found:\n" + _existingPlaylist);
        }
        final e_2 _infoPlaylistSong = new e_2("PlaylistSong", "CREATE VIEW `PlaylistSong` AS SELECT * FROM PlaylistSongEntity");
        final e_2 _existingPlaylistSong = e_2.a(_db, "PlaylistSong");
        if (!_infoPlaylistSong.equals(_existingPlaylistSong)) {
          return new p.b(false, "PlaylistSong(com.galvavo.data.local.models.PlaylistSong).\n"
                  + " Expected:\n" + _infoPlaylistSong + "\n"
                  + " Found:\n" + _existingPlaylistSong);
        }
        // is_offline is 1 if the song belongs to any playlist whose is_offline is 1. is_liked is 1
        // if the song belongs to the playlist with id 'liked_songs'. Both values are computed on
        // each read, not stored.
        final e_2 _infoSong = new e_2("Song", "CREATE VIEW `Song` AS SELECT \n"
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
        final e_2 _existingSong = e_2.a(_db, "Song");
        if (!_infoSong.equals(_existingSong)) {
          return new p.b(false, "Song(com.galvavo.data.local.models.Song).\n"
                  + " Expected:\n" + _infoSong + "\n"
                  + " Found:\n" + _existingSong);
        }
        // Reached only when all five tables and four views have matched.
        return new p.b(true, null);
      }

      @Override
      public void e(g.v.a.b _db) {}
    }, "8df0094f6d8ae6fedec1525bc95f4dd0", "03e9f2ad45640c6d7c00165fa00777f2");
    final Context context = config.b;
    final String name = config.c;
    // A null context is rejected with IllegalArgumentException. The name is passed on without a
    // check.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final g.v.a.c.b _sqliteConfig = new g.v.a.c.b(context, name, _openCallback, false);
    return config.a.a(_sqliteConfig);
  }

  @Override
  public g.t.g_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Maps each view name, in lower case, to the tables its SQL reads. Each set must list every
    // table named in that view's SELECT, including subqueries. For example, `Song` reads all three
    // of SongEntity, PlaylistSongEntity and PlaylistEntity.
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
    // All five tables are listed, including LockEntity, which no view reads.
    return new g.t.g_2(this, _shadowTablesMap, _viewTables, "ArtistEntity","LockEntity","PlaylistEntity","PlaylistSongEntity","SongEntity");
  }

  /**
   * Double-checked locking. After the first call, every call returns the same ArtistDaoImpl. Only
   * the first callers lock on this, and the second null check inside the lock stops two threads
   * from each building an instance.
   */
  @Override
  public ArtistDao getPollDao() {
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
   * Same lazy pattern as getPollDao, giving one LockDAOImpl per database object.
   */
  @Override
  public LockDAO getDownloadDao() {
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
   * Same lazy pattern, giving one PlaylistDaoImpl per database object.
   */
  @Override
  public PlaylistDAO getPlaybackDao() {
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
   * Same lazy pattern, giving one PlaylistSongDaoImpl per database object.
   */
  @Override
  public PlaylistSongDao getNotificationDao() {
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
   * Same lazy pattern, giving one SongDaoImpl per database object.
   */
  @Override
  public SongDAO getSettingsDao() {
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
