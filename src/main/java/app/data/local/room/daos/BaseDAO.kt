/*
 * Empty interface that LockDAO and SongDAO both extend as a shared supertype.
 */
package app.data.local.room.daos

interface BaseDAO {
}
