package app.data.local.room.daos

import androidx.room.CoroutinesRoom
import app.sync.payload.RemoteSongUpsert
import java.util.concurrent.Callable

private suspend fun remoteSongInsertStep(dao: SongDAO, remoteSong: RemoteSongUpsert): Long {
    // Throws ClassCastException if dao is any SongDAO other than SongDaoImpl.
    val dao = dao as SongDaoImpl
    // The fields are read before the transaction runs
    val songId = remoteSong.songId
    val title = remoteSong.title
    val premium = remoteSong.isPremium
    val grayOut = remoteSong.isGrayOut
    val downloadable = remoteSong.isDownloadable
    val manager = remoteSong.manager
    val artistId = remoteSong.artistId

    // The lambda captures only the copied values, never remoteSong; the returned Long comes from
    // insertRemoteSong.
    return CoroutinesRoom.execute(dao.db, true, Callable {
        dao.insertRemoteSong(
            songId = songId,
            title = title,
            premium = premium,
            grayOut = grayOut,
            downloadable = downloadable,
            manager = manager,
            artistId = artistId,
        )
    })
}

class RemoteSongInsertStep(private val dao: SongDAO) : suspend (RemoteSongUpsert) -> Long {
    override suspend fun invoke(remoteSong: RemoteSongUpsert): Long = remoteSongInsertStep(dao, remoteSong)
}
