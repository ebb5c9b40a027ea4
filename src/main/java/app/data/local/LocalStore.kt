package app.data.local

import android.app.Application
import app.core.data.local.storage.SongFileLocator
import app.model.Song
import java.io.File

/**
 * The device's store of song files (downloads and completed stream caches).
 */
class LocalStore(private val app: Application) {
    fun songFile(song: Song): File = SongFileLocator.locate(app, song)
}
