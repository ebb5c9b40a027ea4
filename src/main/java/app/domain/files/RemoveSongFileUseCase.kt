/*
 * run rejects a null song with MissingParamsException, deletes the file SongFileLocator finds for
 * it, then clears the song's downloaded flag.
 */
package app.domain.files

import android.app.Application
import app.core.data.local.storage.SongFileLocator
import app.data.local.room.daos.SongDAO
import app.domain.BaseUseCase
import app.model.Song
import com.galvavo.exceptions.MissingParamsException

/**
 * Deletes the song's stored file and marks the song as not downloaded.
 */
class RemoveSongFileUseCase(
    private val app: Application,
    private val songDAO: SongDAO
) : BaseUseCase<Song?, Unit>() {
    override suspend fun run(params: Song?) {
        val song = params ?: throw MissingParamsException()
        // The result of delete() is ignored, so a file that is already gone still lets the flag be
        // cleared.
        SongFileLocator.locate(app, song).delete()
        songDAO.setProbablyDownloaded(song.songId, false)
    }
}
