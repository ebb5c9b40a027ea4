package com.galvavo.data.local.room

import app.data.local.room.daos.ArtistDao
import app.data.local.room.daos.LockDAO
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDao
import app.data.local.room.daos.SongDAO

import android.content.Context

import f.a.a.b.a.m_2

import g.t.i_2

abstract class GalvavoDatabase : i_2() {
    abstract val notificationDao: PlaylistSongDao
    abstract val pollDao: ArtistDao
    abstract val playbackDao: PlaylistDAO
    abstract val downloadDao: LockDAO
    abstract val settingsDao: SongDAO

    companion object {
        @Volatile
        private var instance: GalvavoDatabase? = null

        fun getInstance(context: Context): GalvavoDatabase {
            // Once built, the @Volatile read skips the lock; the second null check inside keeps it
            // to one instance.
            return instance ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock
                val new = instance ?: m_2.a(context.applicationContext, GalvavoDatabase::class.java, "GalvavoDatabase").a()
                instance = new
                instance!!
            }
        }
    }

}
