// Stand-in for AndroidVideoCache (not served): told each time a cache file is used.
package com.danikula.videocache.file

import java.io.File

interface DiskUsage {
    fun touch(file: File)
}
