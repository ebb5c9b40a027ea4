// Stand-in for AndroidVideoCache (not served): told how much of a stream's cache file is written.
package com.danikula.videocache

import java.io.File

interface CacheListener {
    fun onCacheAvailable(cacheFile: File?, url: String?, percentsAvailable: Int)
}
