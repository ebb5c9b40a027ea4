package app.domain.cache

import app.data.local.LocalStore
import app.data.local.room.daos.SongDAO
import app.domain.BaseUseCase
import com.galvavo.exceptions.MissingParamsException
import app.model.Song
import java.io.File

/**
 * Keeps a song whose stream was cached in full as the song's stored file and marks it downloaded.
 */
class CacheSongUseCase(
    private val songDAO: SongDAO,
    private val localStore: LocalStore
) : BaseUseCase<CacheSongUseCase.CacheSongParams?, Unit>() {

    override suspend fun run(params: CacheSongParams?) {
        params ?: throw MissingParamsException()
        val songFile = localStore.songFile(params.song)
        if (params.cacheFile.absoluteFile != songFile.absoluteFile) {
            params.cacheFile.copyTo(songFile, overwrite = true)
        }
        songDAO.setProbablyDownloaded(params.song.songId, true)
    }

    data class CacheSongParams(val song: Song, val cacheFile: File)
}
