/*
 * Bundles the application, the caching proxy, the use case that records a cached song and a
 * main-thread coroutine scope; its SupervisorJob keeps one failed child job from cancelling the
 * rest.
 */
package app.playback

import android.app.Application
import app.domain.cache.CacheSongUseCase
import com.danikula.videocache.CacheListener
import com.danikula.videocache.HttpProxyCacheServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class CacheController(
    val applicationContext: Application,
    val proxy: HttpProxyCacheServer,
    val cacheSongUseCase: CacheSongUseCase
) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    var cacheListener: CacheListener? = null
}
