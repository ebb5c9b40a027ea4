/*
 * Supplies the API client, the image and work helpers, and an HTTP proxy cache for songs. The
 * cache writes into a music2 folder and names its files after their urls. Past its size limit it
 * keeps only songs marked offline, and it sends the API's headers on upstream requests.
 */
package app.di

import android.app.Application
import android.net.Uri
import android.os.Build
import app.art.loader.ImageFetcher
import app.billing.IabHelper
import app.core.BannerAdManager
import app.data.prefs.GeneralSharedPrefs
import app.domain.songs.GetSongByIdUseCase
import app.remote.api.GalvavoApi
import app.util.WorkManagerHolder
import com.danikula.videocache.Config
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.StorageUtils
import com.danikula.videocache.file.TotalSizeLruDiskUsage
import com.danikula.videocache.headers.HeaderInjector
import com.danikula.videocache.sourcestorage.DatabaseSourceInfoStorage
import kotlinx.coroutines.runBlocking
import java.io.File

/**
 * Provides the API and the HTTP proxy cache for songs.
 */
@Suppress("unused")
class NetworkModule {

    fun provideImageFetcher(application: Application) = ImageFetcher(application)

    fun provideWorkManagerHolder(application: Application) = WorkManagerHolder(application)

    fun provideHttpProxyCacheServer(
        application: Application,
        galvavoApi: GalvavoApi,
        getSongByIdUseCase: GetSongByIdUseCase
    ): HttpProxyCacheServer {
        val sourceInfoStorage = DatabaseSourceInfoStorage(application)
        // default cache directory and disk usage are prepared but replaced below
        StorageUtils.getIndividualCacheDirectory(application)
        TotalSizeLruDiskUsage(536870912L)
        // Prefers app-specific external storage and falls back to internal files storage when that
        // call returns null.
        var dir = application.getExternalFilesDir(null)
        if (dir == null) {
            dir = application.filesDir
        }
        dir = File(dir, "music2")
        // Creates the music2 folder and any missing parents before the proxy writes into it.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val config = Config(
            dir,
            FileNameGenerator,
            CacheAcceptor(getSongByIdUseCase, 104857600L),
            sourceInfoStorage,
            UserAgentHeaders(galvavoApi)
        )
        return HttpProxyCacheServer(config)
    }

    fun provideGalvavoApi(
        application: Application,
        sharedPreferences: GeneralSharedPrefs,
        iabHelper: IabHelper,
        adsManager: BannerAdManager
    ) = GalvavoApi(application, sharedPreferences, iabHelper, adsManager)

    /**
     * Names cached files after the last path segment of the source url.
     */
    object FileNameGenerator : com.danikula.videocache.file.FileNameGenerator {
        // CacheAcceptor looks songs up by the cached file's name, so this segment is what it
        // treats as a song id. For example, a url ending in /tracks/abc gives abc.
        override fun generate(url: String?): String? {
            return Uri.parse(url).lastPathSegment
        }
    }

    /**
     * Keeps files while the cache is within its size limit; beyond it only offline songs are kept.
     */
    class CacheAcceptor(private val getSongByIdUseCase: GetSongByIdUseCase, maxSize: Long) :
        TotalSizeLruDiskUsage(maxSize) {
        /**
         * A file is kept without any lookup while totalSize is at most maxSize.
         */
        override fun accept(file: File, totalSize: Long, fileCount: Int): Boolean {
            if (totalSize <= maxSize) {
                return true
            }
            // Past the limit, the lookup blocks the calling thread until the use case returns. A
            // failed lookup or a missing song gives false, which lets the LRU trim remove the
            // file. For example, with maxSize 104857600, a totalSize of 104857601 triggers a
            // lookup.
            return runBlocking {
                val song = getSongByIdUseCase(file.name).getOrNull()
                song?.isOffline ?: false
            }
        }
    }

    class UserAgentHeaders(private val galvavoApi: GalvavoApi) : HeaderInjector {
        override fun addHeaders(url: String?): MutableMap<String, String> {
            // The url argument is ignored, so every request gets the same headers: the API's
            // required headers, plus a User-Agent built from the app label, the Android release
            // and the device model, which replaces any User-Agent already present.
            val req = galvavoApi.getRequiredHeaders()
            req["User-Agent"] =
                "MusicApp v11.9(119), Android " + Build.VERSION.RELEASE + ", " + Build.MODEL
            return req
        }
    }
}
