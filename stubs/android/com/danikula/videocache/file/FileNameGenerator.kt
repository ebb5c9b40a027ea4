// Stand-in for AndroidVideoCache (not served): names the cache file of a URL.
package com.danikula.videocache.file

interface FileNameGenerator {
    fun generate(url: String?): String?
}
