// Stand-in for AndroidVideoCache (not served): headers the proxy adds to its requests for a URL.
package com.danikula.videocache.headers

interface HeaderInjector {
    fun addHeaders(url: String?): MutableMap<String, String>
}
