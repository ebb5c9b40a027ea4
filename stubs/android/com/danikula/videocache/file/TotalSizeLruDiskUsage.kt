// Stand-in for AndroidVideoCache (not served): keeps a cache folder within a total size.
package com.danikula.videocache.file

import java.io.File

open class TotalSizeLruDiskUsage(protected val maxSize: Long) : LruDiskUsage() {
    override fun accept(file: File, totalSize: Long, totalCount: Int): Boolean = totalSize <= maxSize
}
