// Stand-in for AndroidVideoCache (not served): remembers the length and type of each cached URL.
package com.danikula.videocache.sourcestorage

interface SourceInfoStorage {
    fun get(url: String): SourceInfo?
    fun put(url: String, sourceInfo: SourceInfo)
    fun release()
}

data class SourceInfo(val url: String, val length: Long, val mime: String?)
