// Stand-in of the app's backend: a small HTTP server (JDK com.sun.net.httpserver) serving backend-data.json on 127.0.0.1.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.ImageIO

/**
 * Answers the paths the app's API requests under `/app/`, streams each song as a short WAV under
 * `/music_app/song_stream/<id>` and serves the pictures its data names under `/img/`. Payments
 * answer unpaid until a test calls [paid] = true.
 * Port 0 takes a free port; [baseUrl] is the address the app's `api.base.url` setting takes.
 */
class Backend(port: Int = 0, dataFile: File = DATA_FILE) : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    // the data's pictures ("/img/...") on this server's own address
    private val data = JsonParser.parseString(dataFile.readText().replace("\"/img/", "\"http://127.0.0.1:${server.address.port}/img/")).asJsonObject

    /** Billing state; only a test's own call sets it. */
    @Volatile var paid = false

    /** Follow state by id, as artist_follow / playlist_follow left it. */
    val followed = mutableMapOf<String, Boolean>()

    /** Shared playlists uploaded through playlist_update: id to (title, song ids). */
    val sharedPlaylists = mutableMapOf<String, Pair<String, List<String>>>()

    val notificationClicks = mutableListOf<String>()
    private val charges = mutableMapOf<String, String>()
    private var plays = 0
    private var activations = 0

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/app/"

    init {
        server.createContext("/app/") { exchange -> answer(exchange) { route(exchange) } }
        server.createContext("/music_app/song_stream/") { exchange ->
            answer(exchange) { song(exchange.requestURI.path.substringAfterLast('/'))?.let { Reply(200, wav(it), "audio/wav") } }
        }
        // the ad the player plays when a play answer asks for one: a one-second tone
        server.createContext("/music_app/ad_stream") { exchange ->
            answer(exchange) { Reply(200, wav(obj("id" to "ad", "duration" to 1)), "audio/wav") }
        }
        // each picture the data names: a small PNG of one colour
        server.createContext("/img/") { exchange ->
            answer(exchange) { exchange.requestURI.path.takeIf { it in data.toString() }?.let { Reply(200, png(it), "image/png") } }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    private class Reply(val code: Int, val body: ByteArray, val type: String = "application/json")

    private fun answer(exchange: HttpExchange, handler: () -> Reply?) {
        val reply = try {
            handler() ?: Reply(404, json(obj("error" to "not found")))
        } catch (e: IllegalArgumentException) {
            Reply(400, json(obj("error" to e.message)))
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.code, reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }

    @Synchronized
    private fun route(exchange: HttpExchange): Reply? {
        val path = exchange.requestURI.rawPath.removePrefix("/app/")
        val endpoint = path.substringBefore('/')
        val id = URLDecoder.decode(path.substringAfter('/', ""), "UTF-8")
        val form = parseForm(if (exchange.requestMethod == "POST") exchange.requestBody.readBytes().toString(Charsets.UTF_8) else "")
        val query = parseForm(exchange.requestURI.rawQuery ?: "")
        val result: JsonElement? = when (endpoint) {
            "news_get" -> if (id.isEmpty()) data["news"] else list("news").firstOrNull { it["id"].asString == id }
            "songs_meta_get" -> obj("songs" to songs(form.required("ids").split(',')))
            "songs_new_releases" -> obj("songs" to songs(ids("new_releases")))
            "songs_get_by_genre" -> list("genres").firstOrNull { it["id"].asString == id }?.let { genre ->
                obj("genre" to obj("name" to genre["name"].asString), "songs" to songs(list("songs").filter { it["genre"].asString == id }.map { it["id"].asString }))
            }
            "songs_get_by_artist" -> artist(id)?.let { artist ->
                obj("artist" to artist, "songs" to songs(list("songs").filter { it["artist"].asString == id }.map { it["id"].asString }))
            }
            "songs_recommendations" -> songResult(obj("id" to "recommendations", "title" to "Recommended"), ids("recommendations"))
            "chart_get" -> list("charts").firstOrNull { it["id"].asString == id }?.let { chart ->
                songResult(obj("id" to id, "title" to chart["title"].asString), chart["songs"].asJsonArray.map { it.asString })
            }
            "playlist_get" -> list("playlists").firstOrNull { it["id"].asString == id }?.let { playlist ->
                songResult(header(playlist), playlist["songs"].asJsonArray.map { it.asString })
            }
            "playlists_suggest", "my_playlists_suggest" ->
                JsonArray().apply { ids(endpoint).forEach { pid -> add(header(list("playlists").first { it["id"].asString == pid })) } }
            "my_artists_suggest" -> JsonArray().apply { ids(endpoint).forEach { add(artist(it)) } }
            "search_recommendations" -> data["search_recommendations"].asJsonObject.let { rec ->
                obj("songs" to songs(rec["songs"].asJsonArray.map { it.asString }),
                    "artists" to JsonArray().apply { rec["artists"].asJsonArray.forEach { add(artist(it.asString)) } })
            }
            "search" -> search(query.required("q"))
            "artist_follow", "playlist_follow" -> {
                followed[form.required("id")] = form.required("follow") == "1"
                JsonObject()
            }
            "playlist_update" -> {
                val playlistId = form.required("id")
                if (form["active"] == "1") {
                    sharedPlaylists[playlistId] = (form["title"] ?: "") to form.required("song_ids").split(',').filter { it.isNotEmpty() }
                } else {
                    sharedPlaylists.remove(playlistId)
                }
                JsonObject()
            }
            "notification_click" -> JsonObject().also { notificationClicks.add(form.required("id")) }
            "song_play" -> play(form.required("id"), form["user"] == "1")
            "facebook_import" -> facebookImport(form.required("data"))
            "paybill_pin" -> {
                form.required("pin")
                if (paid) obj("rv" to 1, "rt" to "Payment confirmed, premium is on")
                else obj("rv" to 0, "rt" to "No payment found for this PIN")
            }
            "tola_charge" -> {
                require(form.required("amount").toDouble() > 0) { "amount" }
                val reference = "T" + (charges.size + 1) + "-" + form.required("reference")
                charges[reference] = form.required("msisdn")
                obj("reference" to reference, "phone" to charges[reference])
            }
            "tola_status" -> charges[form.required("reference")]?.let {
                if (paid) obj("paid" to true, "failed" to false, "message" to "Payment received, premium is on")
                else obj("paid" to false, "failed" to false, "message" to "Payment not received yet")
            }
            else -> null
        }
        return result?.let { Reply(200, json(it)) }
    }

    private fun play(songId: String, userInitiated: Boolean): JsonObject? {
        val song = song(songId) ?: return null
        if (song["premium"].asInt == 1 && !paid) {
            return obj("playable" to false, "show_ad" to false, "message" to "This song is for premium listeners",
                "prompt" to data["premium_prompt"])
        }
        plays++
        val showAd = !paid && userInitiated && plays % data["ad_every_plays"].asInt == 0
        return obj("playable" to true, "show_ad" to showAd)
    }

    private fun facebookImport(profile: String): JsonObject {
        val me = JsonParser.parseString(profile).asJsonObject
        if (!me.has("id")) {
            return obj("status" to 0)
        }
        val name = me["name"]?.asString ?: me["id"].asString
        return obj("id" to ++activations, "status" to 1, "premium" to paid, "toast" to "Welcome, $name")
    }

    private fun search(q: String): JsonObject {
        val needle = q.lowercase()
        val artists = list("artists").filter { it["title"].asString.lowercase().contains(needle) }
        val artistIds = artists.map { it["id"].asString }
        val songIds = list("songs").filter { it["title"].asString.lowercase().contains(needle) || it["artist"].asString in artistIds }
            .map { it["id"].asString }
        return obj("songs" to songs(songIds), "artists" to JsonArray().apply { artists.forEach { add(it) } })
    }

    private fun songResult(header: JsonObject, songIds: List<String>) = obj("playlist" to header, "songs" to songs(songIds))

    private fun header(playlist: JsonObject) =
        obj("id" to playlist["id"].asString, "title" to playlist["title"].asString, "thumb_url" to playlist["thumb_url"])

    /** The song objects the app reads (SongDTO), each with its artist object, in the order given; unknown ids are left out. */
    private fun songs(songIds: List<String>) = JsonArray().apply {
        songIds.mapNotNull { song(it) }.forEach { song ->
            val size = wav(song).size
            add(song.deepCopy().apply {
                add("artist_object", artist(song["artist"].asString))
                addProperty("low_size", size / 2)
                addProperty("size", size)
                remove("artist")
                remove("genre")
            })
        }
    }

    private fun song(id: String) = list("songs").firstOrNull { it["id"].asString == id }
    private fun artist(id: String) = list("artists").firstOrNull { it["id"].asString == id }
    private fun list(key: String) = data[key].asJsonArray.map { it.asJsonObject }
    private fun ids(key: String) = data[key].asJsonArray.map { it.asString }

    /** A mono 8 kHz 16-bit WAV of the song's duration in seconds: a tone whose pitch follows the song id. */
    private fun wav(song: JsonObject): ByteArray {
        val rate = 8000
        val samples = rate * song["duration"].asInt
        val pitch = 220.0 + 20 * (song["id"].asString.hashCode() and 15)
        val out = ByteArrayOutputStream()
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples * 2)
        out.write(header.array())
        val pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until samples) {
            pcm.putShort((8000 * Math.sin(2 * Math.PI * pitch * i / rate)).toInt().toShort())
        }
        out.write(pcm.array())
        return out.toByteArray()
    }

    /** A 32×32 PNG in one colour, which follows the picture's path. */
    private fun png(path: String): ByteArray {
        val image = BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, 32, 32, IntArray(32 * 32) { path.hashCode() and 0xFFFFFF }, 0, 32)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun Map<String, String>.required(name: String) = requireNotNull(this[name]) { "missing $name" }

    private fun obj(vararg fields: Pair<String, Any?>) = JsonObject().apply {
        fields.forEach { (name, value) ->
            when (value) {
                null -> add(name, JsonNull.INSTANCE)
                is JsonElement -> add(name, value)
                is Number -> addProperty(name, value)
                is Boolean -> addProperty(name, value)
                else -> addProperty(name, value.toString())
            }
        }
    }

    private fun json(element: JsonElement) = Gson().toJson(element).toByteArray()

    companion object {
        val DATA_FILE = File(System.getProperty("backend.data", "stubs/backend/backend/backend-data.json"))
    }
}

/** Runs the stand-in on the given port (default 8080) until the process is stopped. */
fun main(args: Array<String>) {
    val backend = Backend(args.firstOrNull()?.toInt() ?: 8080)
    println("backend stand-in at ${backend.baseUrl}")
    Thread.currentThread().join()
}
