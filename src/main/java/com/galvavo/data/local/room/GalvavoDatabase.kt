/*
 * Declares the Room database over the artist, lock, playlist, playlist-song and song entities at
 * schema version 1. It hands out one shared instance through getInstance, and Room implements the
 * abstract DAO properties.
 */
package com.galvavo.data.local.room

import app.data.local.room.daos.ArtistDAO
import app.data.local.room.daos.LockDAO
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.daos.SongDAO

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.data.local.room.entities.ArtistEntity
import app.data.local.room.entities.LockEntity
import app.data.local.room.entities.PlaylistEntity
import app.data.local.room.entities.PlaylistSongEntity
import app.data.local.room.entities.SongEntity

@Database(
    entities = [ArtistEntity::class, LockEntity::class, PlaylistEntity::class, PlaylistSongEntity::class, SongEntity::class],
    version = 1
)
abstract class GalvavoDatabase : RoomDatabase() {
    abstract val playlistSongDao: PlaylistSongDAO
    abstract val artistDao: ArtistDAO
    abstract val playlistDao: PlaylistDAO
    abstract val lockDao: LockDAO
    abstract val songDao: SongDAO

    companion object {
        @Volatile
        private var instance: GalvavoDatabase? = null

        fun getInstance(context: Context): GalvavoDatabase {
            // The volatile read lets every call after the first build return without taking the
            // lock.
            return instance ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock
                val new = instance ?: Room.databaseBuilder(context.applicationContext, GalvavoDatabase::class.java, "GalvavoDatabase").build()
                instance = new
                instance!!
            }
        }
    }

}
