// Stand-in for AndroidVideoCache (not served): source infos kept in a small SQLite table.
package com.danikula.videocache.sourcestorage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseSourceInfoStorage(context: Context) :
    SQLiteOpenHelper(context, "videocache-sources.db", null, 1), SourceInfoStorage {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE source (url TEXT PRIMARY KEY, length INTEGER, mime TEXT)")
    }

    /**
     * Does nothing here, while the library's onUpgrade throws IllegalStateException because it has
     * no migration.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    @Synchronized
    override fun get(url: String): SourceInfo? =
        readableDatabase.rawQuery("SELECT length, mime FROM source WHERE url = ?", arrayOf(url)).use {
            if (it.moveToFirst()) SourceInfo(url, it.getLong(0), it.getString(1)) else null
        }

    @Synchronized
    override fun put(url: String, sourceInfo: SourceInfo) {
        val values = ContentValues().apply {
            put("url", url)
            put("length", sourceInfo.length)
            put("mime", sourceInfo.mime)
        }
        writableDatabase.insertWithOnConflict("source", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    override fun release() = close()
}
