/*
 * Handles the caching proxy's progress reports for one song. Once a file is fully written, it is
 * either deleted and skipped or handed to the use case on a background coroutine. The check runs
 * on the calling thread, and any exception inside it counts as not skipping.
 */
package app.playback

import app.domain.cache.CacheSongUseCase.CacheSongParams
import app.model.Song
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SongCacheListener(
    private val controller: CacheController,
    private val song: Song
) : com.danikula.videocache.CacheListener {
    override fun onCacheAvailable(cacheFile: File?, url: String?, percentsAvailable: Int) {
        // Partial progress and a null file stop here, so only a complete file is ever checked or
        // recorded.
        if (percentsAvailable < 100 || cacheFile == null) return
        // A fully cached file of this size and hash is a known bad download; it is deleted instead of cached
        val skip = runCatching {
            when {
                cacheFile.name.endsWith(".download") -> true
                !cacheFile.exists() -> false
                (cacheFile.length() == 255499L && MessageDigest.getInstance("MD5").run {
                    cacheFile.forEachBlock { buffer, bytesRead ->
                        update(buffer, 0, bytesRead)
                    }
                    digest().joinToString("") { "%02x".format(it) }
                }.let {
                    it.equals("ae5ec5a9302a0651107e99a0225863d5", ignoreCase = true) ||
                            it.equals("2946BE09DB4E31A9E7584720986D7F60", ignoreCase = true)
                }) -> {
                    // This branch's value is the result of delete(), so the file is skipped only
                    // when deletion succeeds.
                    cacheFile.delete()
                }
                else -> false
            }
        }.getOrDefault(false)
        if (skip) return
        controller.scope.launch(Dispatchers.Default) {
            // The use case runs only when the file name equals the song's id; otherwise the
            // finished file is left untouched.
            if (song.songId == cacheFile.name) {
                controller.cacheSongUseCase(CacheSongParams(song, cacheFile))
            }
        }
    }
}
