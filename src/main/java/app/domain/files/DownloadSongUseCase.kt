package app.domain.files

import android.app.Application
import android.net.Uri
import app.core.AnalyticsLogger
import app.data.local.LocalStore
import app.data.local.room.daos.SongDAO
import app.domain.BaseUseCase
import app.model.Song
import app.remote.api.GalvavoApi
import com.galvavo.exceptions.MissingParamsException
import com.koushikdutta.ion.Ion
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * Downloads a song's stream into its stored file and marks the song downloaded. The stream is
 * fetched from the backend the API is set to, at the path of the song's stream address.
 */
class DownloadSongUseCase(
    private val app: Application,
    private val songDAO: SongDAO,
    private val galvavoApi: GalvavoApi,
    private val localStore: LocalStore,
    private val analytics: AnalyticsLogger
) : BaseUseCase<Song?, Unit>() {

    override suspend fun run(params: Song?) {
        val song = params ?: throw MissingParamsException()
        val url = URL(URL(galvavoApi.baseUrl), Uri.parse(song.streamUrl).path).toString()
        val songFile = localStore.songFile(song)
        songFile.parentFile?.mkdirs()
        // Written next to its place first, so a broken download never stands as the song's file
        val partFile = File(songFile.path + ".download")
        val response = Ion.with(app).load(url).setHandler(null).write(partFile).withResponse().get()
        response.exception?.let { throw it }
        val code = response.headers?.code() ?: 0
        if (code !in 200..299 || !partFile.renameTo(songFile)) {
            partFile.delete()
            throw IOException("Song ${song.songId} not downloaded (HTTP $code)")
        }
        songDAO.setProbablyDownloaded(song.songId, true)
        analytics.logSongDownload(song)
    }
}
