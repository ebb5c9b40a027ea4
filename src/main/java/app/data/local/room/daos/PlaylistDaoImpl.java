/*
 * Stores and reads playlist rows through Room on one SQLite database, exposing coroutine-style
 * methods that take a Continuation and return either their result or the suspension marker. The
 * constructor prepares entity adapters and reusable SQL statements once, and every write binds its
 * values by position into those statements. Reads select from Playlist, whose rows add songs_count
 * and downloaded_songs_count to the stored columns; each read maps rows into Playlist objects
 * inside a transaction, either once through CoroutinesRoom.execute or repeatedly through a Flow
 * that re-runs on table changes. Upserts hand insert and update steps or transaction objects to
 * RoomDatabaseKt.withTransaction, and deletes acquire a shared statement, run it inside a
 * transaction, then return it.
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

import app.data.local.room.entities.PlaylistEntity;
import app.sync.payload.LocalPlaylistUpsert;
import app.sync.payload.RemotePlaylistUpsert;
import app.model.Playlist;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements PlaylistDAO by hand-binding SQL against the database given to the constructor; all
 * adapters and shared statements are created once there and reused by every call, so a column
 * added to the table must be added to each query string and to each bind sequence with matching
 * positions.
 */
public final class PlaylistDaoImpl implements PlaylistDAO {

    /**
     * Every adapter, shared statement, query and explicit transaction in this class is tied to
     * this one database instance.
     */
    public final RoomDatabase database;
    /**
     * Full-row insert of a PlaylistEntity; because the SQL uses OR IGNORE, a row that breaks a
     * constraint is skipped without an exception and the call still returns normally.
     */
    public final EntityInsertionAdapter<PlaylistEntity> insertEntity;
    /**
     * Full-row update of a PlaylistEntity matched by its own playlist_id; every stored column,
     * including created_at, is overwritten with the entity's values.
     */
    public final EntityDeletionOrUpdateAdapter<PlaylistEntity> updateEntity;

    /**
     * Partial update from a LocalPlaylistUpsert: it writes only type, title, is_local, is_special
     * and last_synced_at, so picture, offline, follow and share flags and created_at keep their
     * stored values.
     */
    public final EntityDeletionOrUpdateAdapter<LocalPlaylistUpsert> updateMetaAdapter;
    /**
     * Partial update from a RemotePlaylistUpsert: it writes type, title, picture_url,
     * is_followable, is_special and last_synced_at, leaving is_local, is_offline, is_followed,
     * is_shared and created_at untouched.
     */
    public final EntityDeletionOrUpdateAdapter<RemotePlaylistUpsert> updateRemoteAdapter;
    /**
     * Insert statements for the local and remote payload shapes; callers acquire them, bind the
     * parameters in the order of the column list in the SQL, execute, and release them back.
     */
    public final SharedSQLiteStatement insertLocalStatement;
    public final SharedSQLiteStatement insertRemoteStatement;
    /**
     * Single-purpose updates keyed by playlist_id; the id is always the last parameter, after the
     * new column values.
     */
    public final SharedSQLiteStatement updateTitleStatement;
    public final SharedSQLiteStatement updateFlagsStatement;
    public final SharedSQLiteStatement updateSharedStatement;
    /**
     * Delete statements: one removes a row by id, the other removes every row no longer referenced
     * or flagged for keeping.
     */
    public final SharedSQLiteStatement deleteByIdStatement;
    public final SharedSQLiteStatement deleteUnusedStatement;

    public PlaylistDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertEntity = new EntityInsertionAdapter<PlaylistEntity>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE makes SQLite skip a conflicting row silently, so inserting a playlist
                // whose row already exists leaves the old row unchanged instead of replacing it;
                // the twelve placeholders line up with the twelve columns in the order listed.
                return "INSERT OR IGNORE INTO `PlaylistEntity` (`playlist_id`,`type`,`title`,`picture_url`,`is_local`,`is_special`,`is_offline`,`is_followable`,`is_followed`,`is_shared`,`created_at`,`last_synced_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final PlaylistEntity entity) {
                // Each nullable string is bound as SQL NULL when absent, because binding a Java
                // null as a string is not how Room passes NULL; positions 1 to 4 follow
                // playlist_id, type, title, picture_url in the column list.
                if (entity.playlistId == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, entity.playlistId);
                }
                if (entity.type == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, entity.type);
                }
                if (entity.title == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, entity.title);
                }
                if (entity.pictureUrl == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindString(4, entity.pictureUrl);
                }
                // Booleans are stored as integers: true binds 1 and false binds 0, and the readers
                // below turn any nonzero value back into true.
                statement.bindLong(5, entity.isLocal() ? 1L : 0L);
                statement.bindLong(6, entity.isSpecial() ? 1L : 0L);
                statement.bindLong(7, entity.isOffline() ? 1L : 0L);
                statement.bindLong(8, entity.isFollowable() ? 1L : 0L);
                statement.bindLong(9, entity.isFollowed() ? 1L : 0L);
                statement.bindLong(10, entity.isShared() ? 1L : 0L);
                // Timestamps are bound as raw long values with no conversion, so whatever unit the
                // entity holds is what the columns hold.
                statement.bindLong(11, entity.getCreatedAt());
                statement.bindLong(12, entity.getLastSynced());
            }
        };
        this.updateEntity = new EntityDeletionOrUpdateAdapter<PlaylistEntity>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail the statement and throw; the WHERE
                // clause takes a thirteenth parameter so the row is found by the id it already has
                // before all twelve columns are rewritten.
                return "UPDATE OR ABORT `PlaylistEntity` SET `playlist_id` = ?,`type` = ?,`title` = ?,`picture_url` = ?,`is_local` = ?,`is_special` = ?,`is_offline` = ?,`is_followable` = ?,`is_followed` = ?,`is_shared` = ?,`created_at` = ?,`last_synced_at` = ? WHERE `playlist_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final PlaylistEntity entity) {
                if (entity.playlistId == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, entity.playlistId);
                }
                if (entity.type == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, entity.type);
                }
                if (entity.title == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, entity.title);
                }
                if (entity.pictureUrl == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindString(4, entity.pictureUrl);
                }
                statement.bindLong(5, entity.isLocal() ? 1L : 0L);
                statement.bindLong(6, entity.isSpecial() ? 1L : 0L);
                statement.bindLong(7, entity.isOffline() ? 1L : 0L);
                statement.bindLong(8, entity.isFollowable() ? 1L : 0L);
                statement.bindLong(9, entity.isFollowed() ? 1L : 0L);
                statement.bindLong(10, entity.isShared() ? 1L : 0L);
                statement.bindLong(11, entity.getCreatedAt());
                statement.bindLong(12, entity.getLastSynced());
                // The WHERE parameter repeats the entity's id; if that id is null, the clause
                // becomes playlist_id = NULL, which is never true in SQL, so zero rows are updated
                // and no error is raised.
                if (entity.playlistId == null) {
                    statement.bindNull(13);
                }
                else {
                    statement.bindString(13, entity.playlistId);
                }
            }
        };
        this.updateMetaAdapter = new EntityDeletionOrUpdateAdapter<LocalPlaylistUpsert>(database) {
            @Override
            public String createQuery() {
                // Seven placeholders: six SET values and the id again for the WHERE clause;
                // picture_url is absent here, so a local upsert cannot clear or change a stored
                // picture.
                return "UPDATE OR ABORT `PlaylistEntity` SET `playlist_id` = ?,`type` = ?,`title` = ?,`is_local` = ?,`is_special` = ?,`last_synced_at` = ? WHERE `playlist_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final LocalPlaylistUpsert upsert) {
                // The payload id fills both the SET for playlist_id and the WHERE parameter, so
                // the key is rewritten to the same value; a null id matches no row.
                if (upsert.getId() == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, upsert.getId());
                }
                if (upsert.type == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, upsert.type);
                }
                if (upsert.title == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, upsert.title);
                }
                statement.bindLong(4, upsert.isLocal() ? 1L : 0L);
                statement.bindLong(5, upsert.isSpecial() ? 1L : 0L);
                // lastSynced is bound without a null check, so it is a plain numeric field here.
                statement.bindLong(6, upsert.getLastSynced());
                if (upsert.getId() == null) {
                    statement.bindNull(7);
                }
                else {
                    statement.bindString(7, upsert.getId());
                }
            }
        };
        this.updateRemoteAdapter = new EntityDeletionOrUpdateAdapter<RemotePlaylistUpsert>(database) {
            @Override
            public String createQuery() {
                // Eight placeholders: seven SET values then the id for WHERE; unlike the local
                // variant this one writes picture_url and is_followable but never is_local.
                return "UPDATE OR ABORT `PlaylistEntity` SET `playlist_id` = ?,`type` = ?,`title` = ?,`picture_url` = ?,`is_followable` = ?,`is_special` = ?,`last_synced_at` = ? WHERE `playlist_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final RemotePlaylistUpsert upsert) {
                // Same id-twice pattern as the local adapter: position 1 sets playlist_id and
                // position 8 selects the row, both from getId().
                if (upsert.getId() == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, upsert.getId());
                }
                if (upsert.type == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, upsert.type);
                }
                if (upsert.title == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, upsert.title);
                }
                if (upsert.pictureUrl == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindString(4, upsert.pictureUrl);
                }
                // Positions 5 and 6 are is_followable then is_special, which is the reverse of the
                // local adapter's is_local then is_special pairing at 4 and 5.
                statement.bindLong(5, upsert.isFollowable() ? 1L : 0L);
                statement.bindLong(6, upsert.isSpecial() ? 1L : 0L);
                statement.bindLong(7, upsert.getLastSynced());
                if (upsert.getId() == null) {
                    statement.bindNull(8);
                }
                else {
                    statement.bindString(8, upsert.getId());
                }
            }
        };
        this.insertLocalStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Seven parameters in this order: playlist_id, type, title, is_local, is_special,
                // last_synced_at, created_at; last_synced_at comes before created_at here, the
                // reverse of the entity adapter, so binders must follow this list rather than the
                // table layout.
                return "\n        INSERT OR IGNORE INTO PlaylistEntity (playlist_id, type, title, is_local, is_special, last_synced_at, created_at)\n        VALUES (?, ?, ?, ?, ?, ?, ?)\n    ";
            }
        };
        this.insertRemoteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Eight parameters: playlist_id, type, title, picture_url, is_followable,
                // is_special, last_synced_at, created_at; OR IGNORE again leaves an existing row
                // as it is, which lets a separate update step fill in the changed columns.
                return "\n        INSERT OR IGNORE INTO PlaylistEntity (playlist_id, type, title, picture_url, is_followable, is_special, last_synced_at, created_at)\n        VALUES (?, ?, ?, ?, ?, ?, ?, ?)\n    ";
            }
        };
        this.updateTitleStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new title and parameter 2 the playlist id; an id with no row
                // updates nothing.
                return "\n        UPDATE PlaylistEntity\n        SET title = ?\n        WHERE playlist_id = ?\n    ";
            }
        };
        this.updateFlagsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameter 1 sets is_followed, 2 sets is_offline and 3 is the id, so both flags
                // always change together in one statement.
                return "\n        UPDATE PlaylistEntity\n        SET is_followed = ?, is_offline = ?\n        WHERE playlist_id = ?\n    ";
            }
        };
        this.updateSharedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameter 1 sets is_shared and parameter 2 selects the playlist by id.
                return "\n        UPDATE PlaylistEntity\n        SET is_shared = ?\n        WHERE playlist_id = ?\n    ";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // One parameter, the playlist id; deleting an id with no row is not an error and
                // removes nothing.
                return "DELETE FROM PlaylistEntity WHERE playlist_id=?";
            }
        };
        this.deleteUnusedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes a row only if no LockEntity row points at its id and it is neither
                // special, local nor followed; for example a row with is_followed = 1 survives,
                // and a row with all three flags 0 survives only while some LockEntity row shares
                // its playlist_id.
                return "\n        DELETE FROM PlaylistEntity\n        WHERE (NOT EXISTS(SELECT * FROM LockEntity WHERE LockEntity.playlist_id = PlaylistEntity.playlist_id))\n        AND is_special = 0 AND is_local = 0 AND is_followed = 0\n    ";
            }
        };
    }

    /**
     * Runs the local upsert as one Room transaction: the block receives its own continuation, so
     * the work can suspend while the transaction stays open, and a thrown exception rolls back
     * both steps together.
     */
    public Object upsertLocal(final LocalPlaylistUpsert playlist, final Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.database, new Function1() {
            @Override
            public Object invoke(final Object o) {
                final Continuation blockContinuation = (Continuation) o;
                final PlaylistDaoImpl dao = PlaylistDaoImpl.this;
                final LocalPlaylistUpsert upsert = playlist;
                // DAOUtils.INSTANCE.upsert receives the payload, an insert step and an update step
                // that each wrap this DAO, plus a label built from the payload id; how the two
                // steps are chosen or ordered is decided inside DAOUtils.
                final Object result = DAOUtils.INSTANCE.upsert(upsert, new LocalPlaylistInsertStep(dao), new LocalPlaylistUpdateStep(dao),
                        new StringBuilder().append("Remote: ").append(upsert.getId()).toString(), blockContinuation);
                // Unit when done, otherwise the suspension marker
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
        }, continuation);
    }

    /**
     * Returns up to fifty ids of followed playlists as plain strings, running the read on Room's
     * transaction path.
     */
    public Object getFollowedPlaylistIds(final Continuation<? super List<String>> continuation) {
        // There is no ORDER BY, so when more than fifty rows are followed, which fifty come back
        // is left to SQLite and may differ between calls.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT playlist_id FROM PlaylistEntity\n        WHERE is_followed = 1\n        LIMIT 50\n    ", 0);
        // Passing true tells CoroutinesRoom to run the callable on Room's transaction executor,
        // which matches the explicit begin and end calls inside it.
        return CoroutinesRoom.execute(this.database, true, new Callable<List<String>>() {
            @Override
            public List<String> call() {
                // The read is wrapped in a transaction; endTransaction in the outer finally runs
                // even if the query or mapping throws, and without the success mark that
                // transaction is rolled back.
                PlaylistDaoImpl.this.database.beginTransaction();
                List<String> list;
                try {
                    final Cursor cursor = DBUtil.query(PlaylistDaoImpl.this.database, query, false, null);
                    try {
                        // The list is presized to the cursor's row count, at most fifty here, to
                        // avoid regrowing during the loop.
                        list = new ArrayList<String>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            // Column 0 is playlist_id, the only selected column; a NULL id comes
                            // back as a null element.
                            list.add(cursor.getString(0));
                        }
                        // Marked successful only after every row is read, so a failure in the loop
                        // skips this and ends the transaction unsuccessfully.
                        PlaylistDaoImpl.this.database.setTransactionSuccessful();
                    }
                    finally {
                        // The cursor is closed before the query is released so the pooled query
                        // object is not reused while still backing an open cursor; this one-shot
                        // query is released after its single run.
                        cursor.close();
                        query.release();
                    }
                }
                finally {
                    PlaylistDaoImpl.this.database.endTransaction();
                }
                return list;
            }
        }, continuation);
    }

    /**
     * Returns every user-created playlist that is not special, oldest first, with song counts
     * taken from Playlist.
     */
    public Object getLocalPlaylists(final Continuation<? super List<Playlist>> continuation) {
        // created_at ASC puts the smallest timestamp first, so a playlist created at 100 comes
        // before one created at 200; rows with equal created_at have no defined order between
        // them.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM Playlist\n        WHERE is_local = 1 AND is_special = 0\n        ORDER BY created_at ASC\n    ", 0);
        return CoroutinesRoom.execute(this.database, true, new Callable<List<Playlist>>() {
            @Override
            public List<Playlist> call() {
                PlaylistDaoImpl.this.database.beginTransaction();
                List<Playlist> list;
                try {
                    final Cursor cursor = DBUtil.query(PlaylistDaoImpl.this.database, query, false, null);
                    try {
                        // Column positions are looked up once before the loop;
                        // getColumnIndexOrThrow fails the whole read if any of the fourteen
                        // expected columns is missing from Playlist.
                        final int playlistIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
                        final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        final int pictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture_url");
                        final int isLocalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_local");
                        final int isSpecialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_special");
                        final int isOfflineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_offline");
                        final int isFollowableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_followable");
                        final int isFollowedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_followed");
                        final int isSharedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_shared");
                        final int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                        final int lastSyncedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_synced_at");
                        final int songsCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songs_count");
                        final int downloadedSongsCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded_songs_count");
                        list = new ArrayList<Playlist>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final String playlistId = cursor.getString(playlistIdIndex);
                            final String type = cursor.getString(typeIndex);
                            final String title = cursor.getString(titleIndex);
                            // type, title and picture_url may come back null when the stored
                            // column is NULL, and are passed to Playlist as they are.
                            final String pictureUrl = cursor.getString(pictureUrlIndex);
                            // Any nonzero integer reads as true, so a stored 1 or 2 both give true
                            // and only 0 gives false.
                            final boolean isLocal = cursor.getInt(isLocalIndex) != 0;
                            final boolean isSpecial = cursor.getInt(isSpecialIndex) != 0;
                            final boolean isOffline = cursor.getInt(isOfflineIndex) != 0;
                            final boolean isFollowable = cursor.getInt(isFollowableIndex) != 0;
                            final boolean isFollowed = cursor.getInt(isFollowedIndex) != 0;
                            final boolean isShared = cursor.getInt(isSharedIndex) != 0;
                            final long createdAt = cursor.getLong(createdAtIndex);
                            final long lastSyncedAt = cursor.getLong(lastSyncedAtIndex);
                            // songs_count and downloaded_songs_count exist only in Playlist rows,
                            // not among the PlaylistEntity insert columns, so these values cannot
                            // be set through the adapters in this class.
                            final int songsCount = cursor.getInt(songsCountIndex);
                            final int downloadedSongsCount = cursor.getInt(downloadedSongsCountIndex);
                            list.add(new Playlist(playlistId, type, title, pictureUrl, isLocal, isSpecial, isOffline, isFollowable, isFollowed, isShared, createdAt, lastSyncedAt, songsCount, downloadedSongsCount));
                        }
                        PlaylistDaoImpl.this.database.setTransactionSuccessful();
                    }
                    finally {
                        cursor.close();
                        query.release();
                    }
                }
                finally {
                    PlaylistDaoImpl.this.database.endTransaction();
                }
                return list;
            }
        }, continuation);
    }

    /**
     * Same shape as upsertLocal but with the remote payload and remote steps, so the remote insert
     * and update run together or are rolled back together.
     */
    public Object upsertRemote(final RemotePlaylistUpsert playlist, final Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.database, new Function1() {
            @Override
            public Object invoke(final Object o) {
                final Continuation blockContinuation = (Continuation) o;
                final PlaylistDaoImpl dao = PlaylistDaoImpl.this;
                final RemotePlaylistUpsert upsert = playlist;
                final Object result = DAOUtils.INSTANCE.upsert(upsert, new RemotePlaylistInsertStep(dao), new RemotePlaylistUpdateStep(dao),
                        new StringBuilder().append("Remote: ").append(upsert.getId()).toString(), blockContinuation);
                // Unit when done, otherwise the suspension marker
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
        }, continuation);
    }

    /**
     * Looks up one playlist by id and returns it, or null when no row matches.
     */
    public Object getPlaylistById(final String playlistId, final Continuation<? super Playlist> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Playlist WHERE playlist_id=?", 1);
        // A null id is bound as SQL NULL, and playlist_id = NULL is never true, so a null argument
        // always yields a null result rather than an error.
        if (playlistId == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, playlistId);
        }
        return CoroutinesRoom.execute(this.database, true, new Callable<Playlist>() {
            @Override
            public Playlist call() {
                PlaylistDaoImpl.this.database.beginTransaction();
                Playlist playlist;
                try {
                    final Cursor cursor = DBUtil.query(PlaylistDaoImpl.this.database, query, false, null);
                    try {
                        final int playlistIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
                        final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        final int pictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture_url");
                        final int isLocalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_local");
                        final int isSpecialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_special");
                        final int isOfflineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_offline");
                        final int isFollowableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_followable");
                        final int isFollowedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_followed");
                        final int isSharedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_shared");
                        final int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                        final int lastSyncedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_synced_at");
                        final int songsCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songs_count");
                        final int downloadedSongsCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded_songs_count");
                        // Only the first row is read; if more than one row shared an id, the later
                        // ones would be ignored.
                        if (cursor.moveToFirst()) {
                            final String id = cursor.getString(playlistIdIndex);
                            final String type = cursor.getString(typeIndex);
                            final String title = cursor.getString(titleIndex);
                            final String pictureUrl = cursor.getString(pictureUrlIndex);
                            final boolean isLocal = cursor.getInt(isLocalIndex) != 0;
                            final boolean isSpecial = cursor.getInt(isSpecialIndex) != 0;
                            final boolean isOffline = cursor.getInt(isOfflineIndex) != 0;
                            final boolean isFollowable = cursor.getInt(isFollowableIndex) != 0;
                            final boolean isFollowed = cursor.getInt(isFollowedIndex) != 0;
                            final boolean isShared = cursor.getInt(isSharedIndex) != 0;
                            final long createdAt = cursor.getLong(createdAtIndex);
                            final long lastSyncedAt = cursor.getLong(lastSyncedAtIndex);
                            final int songsCount = cursor.getInt(songsCountIndex);
                            final int downloadedSongsCount = cursor.getInt(downloadedSongsCountIndex);
                            playlist = new Playlist(id, type, title, pictureUrl, isLocal, isSpecial, isOffline, isFollowable, isFollowed, isShared, createdAt, lastSyncedAt, songsCount, downloadedSongsCount);
                        }
                        else {
                            // No matching row gives null; the transaction is still marked
                            // successful because an empty result is not a failure.
                            playlist = null;
                        }
                        PlaylistDaoImpl.this.database.setTransactionSuccessful();
                    }
                    finally {
                        cursor.close();
                        query.release();
                    }
                }
                finally {
                    PlaylistDaoImpl.this.database.endTransaction();
                }
                return playlist;
            }
        }, continuation);
    }

    /**
     * Emits the playlist with the given id, or null when absent, and emits again whenever Room
     * reports a change to Playlist.
     */
    public Flow<Playlist> observePlaylistById(final String playlistId) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Playlist WHERE playlist_id=?", 1);
        if (playlistId == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, playlistId);
        }
        // createFlow re-runs the same callable after each invalidation of the listed Playlist
        // table, which is why the query object must outlive a single call.
        return CoroutinesRoom.createFlow(this.database, true, new String[] { "Playlist" }, new Callable<Playlist>() {
            @Override
            public Playlist call() {
                PlaylistDaoImpl.this.database.beginTransaction();
                Playlist playlist;
                try {
                    final Cursor cursor = DBUtil.query(PlaylistDaoImpl.this.database, query, false, null);
                    try {
                        final int playlistIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
                        final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        final int pictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture_url");
                        final int isLocalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_local");
                        final int isSpecialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_special");
                        final int isOfflineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_offline");
                        final int isFollowableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_followable");
                        final int isFollowedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_followed");
                        final int isSharedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_shared");
                        final int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                        final int lastSyncedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_synced_at");
                        final int songsCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songs_count");
                        final int downloadedSongsCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded_songs_count");
                        if (cursor.moveToFirst()) {
                            final String id = cursor.getString(playlistIdIndex);
                            final String type = cursor.getString(typeIndex);
                            final String title = cursor.getString(titleIndex);
                            final String pictureUrl = cursor.getString(pictureUrlIndex);
                            final boolean isLocal = cursor.getInt(isLocalIndex) != 0;
                            final boolean isSpecial = cursor.getInt(isSpecialIndex) != 0;
                            final boolean isOffline = cursor.getInt(isOfflineIndex) != 0;
                            final boolean isFollowable = cursor.getInt(isFollowableIndex) != 0;
                            final boolean isFollowed = cursor.getInt(isFollowedIndex) != 0;
                            final boolean isShared = cursor.getInt(isSharedIndex) != 0;
                            final long createdAt = cursor.getLong(createdAtIndex);
                            final long lastSyncedAt = cursor.getLong(lastSyncedAtIndex);
                            final int songsCount = cursor.getInt(songsCountIndex);
                            final int downloadedSongsCount = cursor.getInt(downloadedSongsCountIndex);
                            playlist = new Playlist(id, type, title, pictureUrl, isLocal, isSpecial, isOffline, isFollowable, isFollowed, isShared, createdAt, lastSyncedAt, songsCount, downloadedSongsCount);
                        }
                        else {
                            playlist = null;
                        }
                        // Each emission reads inside its own short transaction, so a value always
                        // comes from one consistent pass over the cursor.
                        PlaylistDaoImpl.this.database.setTransactionSuccessful();
                    }
                    finally {
                        cursor.close();
                    }
                }
                finally {
                    PlaylistDaoImpl.this.database.endTransaction();
                }
                return playlist;
            }

            // The query is run again on every change, so it is released only with the callable
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Returns playlists marked for offline use that are either user-created or followed; special
     * rows are not excluded here.
     */
    public Object getOfflinePlaylists(final Continuation<? super List<Playlist>> continuation) {
        // The parentheses matter: without them AND would bind tighter and return every local
        // playlist regardless of is_offline; there is no ORDER BY, so row order is not fixed.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM Playlist\n        WHERE (is_local = 1 OR is_followed = 1) AND is_offline = 1\n    ", 0);
        return CoroutinesRoom.execute(this.database, true, new Callable<List<Playlist>>() {
            @Override
            public List<Playlist> call() {
                PlaylistDaoImpl.this.database.beginTransaction();
                List<Playlist> list;
                try {
                    final Cursor cursor = DBUtil.query(PlaylistDaoImpl.this.database, query, false, null);
                    try {
                        final int playlistIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
                        final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        final int pictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture_url");
                        final int isLocalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_local");
                        final int isSpecialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_special");
                        final int isOfflineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_offline");
                        final int isFollowableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_followable");
                        final int isFollowedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_followed");
                        final int isSharedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_shared");
                        final int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                        final int lastSyncedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_synced_at");
                        final int songsCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songs_count");
                        final int downloadedSongsCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded_songs_count");
                        list = new ArrayList<Playlist>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final String playlistId = cursor.getString(playlistIdIndex);
                            final String type = cursor.getString(typeIndex);
                            final String title = cursor.getString(titleIndex);
                            final String pictureUrl = cursor.getString(pictureUrlIndex);
                            final boolean isLocal = cursor.getInt(isLocalIndex) != 0;
                            final boolean isSpecial = cursor.getInt(isSpecialIndex) != 0;
                            final boolean isOffline = cursor.getInt(isOfflineIndex) != 0;
                            final boolean isFollowable = cursor.getInt(isFollowableIndex) != 0;
                            final boolean isFollowed = cursor.getInt(isFollowedIndex) != 0;
                            final boolean isShared = cursor.getInt(isSharedIndex) != 0;
                            final long createdAt = cursor.getLong(createdAtIndex);
                            final long lastSyncedAt = cursor.getLong(lastSyncedAtIndex);
                            final int songsCount = cursor.getInt(songsCountIndex);
                            final int downloadedSongsCount = cursor.getInt(downloadedSongsCountIndex);
                            list.add(new Playlist(playlistId, type, title, pictureUrl, isLocal, isSpecial, isOffline, isFollowable, isFollowed, isShared, createdAt, lastSyncedAt, songsCount, downloadedSongsCount));
                        }
                        PlaylistDaoImpl.this.database.setTransactionSuccessful();
                    }
                    finally {
                        cursor.close();
                        query.release();
                    }
                }
                finally {
                    PlaylistDaoImpl.this.database.endTransaction();
                }
                return list;
            }
        }, continuation);
    }

    /**
     * Emits the playlists shown to the user and re-emits when Room reports a change to Playlist.
     */
    public Flow<List<Playlist>> observeVisiblePlaylists() {
        // A row qualifies if it is non-special, local or followed, and not of type ARTIST, or if
        // its id is local_songs; a row with NULL type fails the first branch because NULL !=
        // 'ARTIST' is not true in SQL, and is_special DESC sorts rows with is_special = 1 ahead of
        // the rest, then oldest first.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM Playlist\n        WHERE (is_special = 0 AND (is_local = 1 OR is_followed = 1) AND type != 'ARTIST') \n            OR playlist_id == 'local_songs'\n        ORDER BY is_special DESC, created_at ASC\n    ", 0);
        // The callable holds the acquired query for every re-run; it is released only when the
        // callable itself is finalized.
        return CoroutinesRoom.createFlow(this.database, true, new String[] { "Playlist" }, new Callable<List<Playlist>>() {
            @Override
            public List<Playlist> call() {
                PlaylistDaoImpl.this.database.beginTransaction();
                List<Playlist> list;
                try {
                    final Cursor cursor = DBUtil.query(PlaylistDaoImpl.this.database, query, false, null);
                    try {
                        final int playlistIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
                        final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        final int pictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picture_url");
                        final int isLocalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_local");
                        final int isSpecialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_special");
                        final int isOfflineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_offline");
                        final int isFollowableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_followable");
                        final int isFollowedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_followed");
                        final int isSharedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_shared");
                        final int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                        final int lastSyncedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_synced_at");
                        final int songsCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songs_count");
                        final int downloadedSongsCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded_songs_count");
                        list = new ArrayList<Playlist>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final String playlistId = cursor.getString(playlistIdIndex);
                            final String type = cursor.getString(typeIndex);
                            final String title = cursor.getString(titleIndex);
                            final String pictureUrl = cursor.getString(pictureUrlIndex);
                            final boolean isLocal = cursor.getInt(isLocalIndex) != 0;
                            final boolean isSpecial = cursor.getInt(isSpecialIndex) != 0;
                            final boolean isOffline = cursor.getInt(isOfflineIndex) != 0;
                            final boolean isFollowable = cursor.getInt(isFollowableIndex) != 0;
                            final boolean isFollowed = cursor.getInt(isFollowedIndex) != 0;
                            final boolean isShared = cursor.getInt(isSharedIndex) != 0;
                            final long createdAt = cursor.getLong(createdAtIndex);
                            final long lastSyncedAt = cursor.getLong(lastSyncedAtIndex);
                            final int songsCount = cursor.getInt(songsCountIndex);
                            final int downloadedSongsCount = cursor.getInt(downloadedSongsCountIndex);
                            list.add(new Playlist(playlistId, type, title, pictureUrl, isLocal, isSpecial, isOffline, isFollowable, isFollowed, isShared, createdAt, lastSyncedAt, songsCount, downloadedSongsCount));
                        }
                        PlaylistDaoImpl.this.database.setTransactionSuccessful();
                    }
                    finally {
                        cursor.close();
                    }
                }
                finally {
                    PlaylistDaoImpl.this.database.endTransaction();
                }
                return list;
            }

            // The query is run again on every change, so it is released only with the callable
            @Override
            public void finalize() {
                query.release();
            }
        });
    }
    /**
     * Upserts one entity in a single Room transaction; the work is carried by
     * UpsertPlaylistTransaction, which receives this DAO and the entity.
     */
    public Object upsert(final PlaylistEntity playlist, final Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.database, new UpsertPlaylistTransaction(this, playlist), continuation);
    }

    /**
     * Runs the list operation carried by UpsertPlaylistsTransaction inside one Room transaction,
     * so a failure part-way rolls back every row that list had written.
     */
    public Object insertPlaylists(final List<PlaylistEntity> playlists, final Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.database, new UpsertPlaylistsTransaction(this, playlists), continuation);
    }

    /**
     * Delegates to the interface's default implementation, so its behaviour follows PlaylistDAO;
     * this method opens no transaction of its own.
     */
    public Object upsert(final List<PlaylistEntity> playlists, final Continuation<? super Unit> continuation) {
        return PlaylistDAO.DefaultImpls.upsert(this, playlists, continuation);
    }

    /**
     * Deletes one playlist row by id on Room's transaction executor and returns Unit whether or
     * not a row was removed.
     */
    public Object deletePlaylist(final String playlistId, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, () -> {
            // The shared statement is acquired and bound before the transaction begins; release
            // sits in the same finally as endTransaction so the statement returns to the pool even
            // when the delete throws.
            final SupportSQLiteStatement statement = deleteByIdStatement.acquire();
            statement.bindString(1, playlistId);
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
                // Release comes after endTransaction, so the statement is not handed to another
                // caller while this transaction is still open.
                deleteByIdStatement.release(statement);
            }
        }, continuation);
    }

    /**
     * Runs the orphan-removal statement in its own transaction; it takes no parameters, so the
     * same statement can be reused as is on every call.
     */
    public Object deleteOrphanPlaylists(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, () -> {
            final SupportSQLiteStatement statement = deleteUnusedStatement.acquire();
            database.beginTransaction();
            try {
                // executeUpdateDelete returns the number of rows removed, which is discarded here,
                // so callers cannot tell whether anything was deleted.
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
                deleteUnusedStatement.release(statement);
            }
        }, continuation);
    }
}
