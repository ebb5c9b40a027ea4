package app.data.local.room.daos

import app.data.local.room.entities.PlaylistSongEntity

/** Suspend step of [PlaylistSongDAO]'s upsert: inserts one playlist song through the DAO. */
internal fun PlaylistSongDAO.insertStep(): suspend (PlaylistSongEntity) -> Long = { entity ->
    insert(entity)
}
