// Stand-in for AndroidVideoCache (not served): marks a file used and deletes the least recently used files its folder may not keep.
package com.danikula.videocache.file

import java.io.File

abstract class LruDiskUsage : DiskUsage {

    protected abstract fun accept(file: File, totalSize: Long, totalCount: Int): Boolean

    @Synchronized
    override fun touch(file: File) {
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis())
        }
        val files = file.parentFile?.listFiles { f -> f.isFile && !f.name.endsWith(".download") }
            ?.sortedBy { it.lastModified() } ?: return
        var totalSize = files.sumOf { it.length() }
        var totalCount = files.size
        for (candidate in files) {
            if (!accept(candidate, totalSize, totalCount)) {
                val size = candidate.length()
                if (candidate.delete()) {
                    totalSize -= size
                    totalCount--
                }
            }
        }
    }
}
