// Stand-in for AndroidVideoCache (not served): where and how the proxy caches streams.
package com.danikula.videocache

import com.danikula.videocache.file.DiskUsage
import com.danikula.videocache.file.FileNameGenerator
import com.danikula.videocache.headers.HeaderInjector
import com.danikula.videocache.sourcestorage.SourceInfoStorage
import java.io.File

class Config(
    val cacheRoot: File,
    val fileNameGenerator: FileNameGenerator,
    val diskUsage: DiskUsage,
    val sourceInfoStorage: SourceInfoStorage,
    val headerInjector: HeaderInjector
) {
    /**
     * When the generator returns null, this stub names the file by the URL's hash code; the
     * library's Config passes the generated name straight to File.
     */
    fun generateCacheFile(url: String): File = File(cacheRoot, fileNameGenerator.generate(url) ?: url.hashCode().toString())
}
