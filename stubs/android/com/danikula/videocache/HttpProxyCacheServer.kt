// Stand-in for AndroidVideoCache (not served): a local HTTP proxy on 127.0.0.1 that streams a URL while writing it to a cache file.
package com.danikula.videocache

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.danikula.videocache.sourcestorage.SourceInfo
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.Executors

class HttpProxyCacheServer(private val config: Config) {

    private val serverSocket = ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"))
    private val pool = Executors.newCachedThreadPool { Thread(it, "proxy-cache").apply { isDaemon = true } }
    private val downloads = HashMap<String, Download>()
    private val listeners = HashMap<String, MutableSet<CacheListener>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        config.cacheRoot.mkdirs()
        pool.execute {
            while (!serverSocket.isClosed) {
                val socket = try { serverSocket.accept() } catch (e: IOException) { break }
                pool.execute { serve(socket) }
            }
        }
    }

    /** A fully cached URL is given as its file; any other goes through the proxy, which caches it. */
    fun getProxyUrl(url: String): String {
        val file = config.generateCacheFile(url)
        if (file.exists()) {
            config.diskUsage.touch(file)
            return Uri.fromFile(file).toString()
        }
        // This stub always hands out the proxy URL here, while the library's getProxyUrl first
        // checks that its proxy answers a ping and otherwise returns the original url.
        return "http://127.0.0.1:${serverSocket.localPort}/" + URLEncoder.encode(url, "UTF-8")
    }

    fun registerCacheListener(listener: CacheListener, url: String) {
        synchronized(listeners) { listeners.getOrPut(url) { LinkedHashSet() }.add(listener) }
    }

    fun unregisterCacheListener(listener: CacheListener) {
        synchronized(listeners) { listeners.values.forEach { it.remove(listener) } }
    }

    fun shutdown() {
        serverSocket.close()
        pool.shutdownNow()
    }

    private fun notifyListeners(url: String, file: File, percents: Int) {
        mainHandler.post {
            val targets = synchronized(listeners) { listeners[url]?.toList().orEmpty() }
            targets.forEach { it.onCacheAvailable(file, url, percents) }
        }
    }

    private fun downloadFor(url: String): Download = synchronized(downloads) {
        downloads[url] ?: Download(url).also {
            if (!it.done) {
                downloads[url] = it
                pool.execute(it)
            }
        }
    }

    private fun serve(socket: Socket) = socket.use {
        try {
            val input = it.getInputStream().bufferedReader()
            val target = input.readLine()?.split(" ")?.getOrNull(1) ?: return
            var offset = 0L
            while (true) {
                val line = input.readLine()
                if (line.isNullOrEmpty()) break
                if (line.startsWith("Range:", ignoreCase = true)) {
                    offset = line.substringAfter("=").substringBefore("-").trim().toLongOrNull() ?: 0L
                }
            }
            val download = downloadFor(URLDecoder.decode(target.removePrefix("/"), "UTF-8"))
            download.respond(BufferedOutputStream(it.getOutputStream()), offset)
        } catch (e: IOException) {
            // the player closed the connection; the download goes on
        }
    }

    private inner class Download(val url: String) : Runnable {
        val file = config.generateCacheFile(url)
        private val temp = File(file.path + ".download")
        private val lock = Object()
        private var length = -1L
        private var mime: String? = null
        private var written = 0L
        private var started = false
        var done = false
        private var failed = false

        init {
            if (file.exists()) {
                length = file.length()
                written = length
                mime = config.sourceInfoStorage.get(url)?.mime
                started = true
                done = true
            }
        }

        private fun update(block: () -> Unit) = synchronized(lock) {
            block()
            lock.notifyAll()
        }

        override fun run() {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                config.headerInjector.addHeaders(url).forEach { (k, v) -> connection.setRequestProperty(k, v) }
                if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode} for $url")
                config.sourceInfoStorage.put(url, SourceInfo(url, connection.contentLengthLong, connection.contentType))
                connection.inputStream.use { source ->
                    FileOutputStream(temp).use { out ->
                        update { length = connection.contentLengthLong; mime = connection.contentType; started = true }
                        val buffer = ByteArray(8192)
                        var lastPercents = -1
                        while (true) {
                            val read = source.read(buffer)
                            if (read < 0) break
                            out.write(buffer, 0, read)
                            out.flush()
                            update { written += read }
                            val percents = if (length > 0) (written * 100 / length).toInt() else 0
                            if (percents != lastPercents && percents < 100) {
                                lastPercents = percents
                                notifyListeners(url, temp, percents)
                            }
                        }
                    }
                }
                if (length >= 0 && written != length) throw IOException("$url ended after $written of $length bytes")
                if (!temp.renameTo(file)) throw IOException("cannot move $temp")
                config.diskUsage.touch(file)
                update { done = true; length = written }
                notifyListeners(url, file, 100)
            } catch (e: Exception) {
                temp.delete()
                update { failed = true }
            } finally {
                synchronized(downloads) { downloads.remove(url) }
            }
        }

        fun respond(out: BufferedOutputStream, offset: Long) {
            synchronized(lock) { while (!started && !failed) lock.wait() }
            if (!started) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".toByteArray())
                out.flush()
                return
            }
            val headers = StringBuilder(if (offset > 0) "HTTP/1.1 206 Partial Content\r\n" else "HTTP/1.1 200 OK\r\n")
            headers.append("Accept-Ranges: bytes\r\n")
            mime?.let { headers.append("Content-Type: $it\r\n") }
            if (length >= 0) {
                headers.append("Content-Length: ${length - offset}\r\n")
                if (offset > 0) headers.append("Content-Range: bytes $offset-${length - 1}/$length\r\n")
            }
            out.write(headers.append("\r\n").toString().toByteArray())
            RandomAccessFile(if (done || !temp.exists()) file else temp, "r").use { raf ->
                var position = offset
                val buffer = ByteArray(8192)
                while (true) {
                    val available = synchronized(lock) {
                        while (!done && !failed && written <= position) lock.wait()
                        written
                    }
                    if (position >= available) break
                    raf.seek(position)
                    val read = raf.read(buffer, 0, minOf(buffer.size.toLong(), available - position).toInt())
                    if (read <= 0) break
                    out.write(buffer, 0, read)
                    position += read
                }
            }
            out.flush()
        }
    }
}
