package com.galvavo.workers

import app.data.local.room.daos.SongDAO
import app.data.local.room.entities.SongEntity
import app.di.DaggerAppComponent

// The names the workers ask the app component and the song DAO for what they use.
internal fun DaggerAppComponent.provideDatabase() = galvavoDatabase()
internal fun DaggerAppComponent.provideUserDao() = playlistDao()
internal fun DaggerAppComponent.provideSettingsDao() = songDao()
internal fun DaggerAppComponent.provideTrackDao() = playlistSongDao()
internal fun DaggerAppComponent.provideCloudApi() = galvavoApiProvider.get()
internal suspend fun SongDAO.insertSongs(songs: List<SongEntity>) = upsert(songs)
