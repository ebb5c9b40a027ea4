package com.galvavo.workers

import app.data.local.room.daos.SongDAO
import app.data.local.room.entities.SongEntity

// The name the local music scan stores its songs by.
internal suspend fun SongDAO.insertSongs(songs: List<SongEntity>) = upsert(songs)
