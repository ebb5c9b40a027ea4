/*
 * Builds Ion requests against a configurable base address and turns the responses into typed
 * results. Each endpoint goes through get, post or a song-list method. These call
 * createRequestWithDefaults for headers and caching, then fetch, which blocks on the Ion future on
 * the IO dispatcher and throws on a transport error or a non-2xx status. Those throws happen
 * inside ApiResult.wrap. Song-list endpoints repackage their DTOs as SongResult through
 * buildSongResult, and two of them also ask the banner ad manager for the ad unit the response
 * names.
 */
package app.remote.api

import android.app.Application
import android.net.Uri
import app.billing.IabHelper
import app.core.BannerAdManager
import app.data.prefs.GeneralSharedPrefs
import app.dto.PlaylistDto
import app.dto.SearchDTO
import app.dto.SearchRecommendationsDTO
import app.dto.SongDTO
import app.dto.SongsGetByGenreDTO
import app.dto.SongsMetaGetDTO
import app.dto.SongsNewReleasesDTO
import app.model.Activation
import app.model.News
import app.model.PayBillResult
import app.model.PaymentStatus
import app.model.TolaResult
import app.dto.ArtistDTO
import app.prefs.ApiResult
import app.remote.request.TolaChargeRequest
import com.galvavo.mdundoapp.R
import com.google.gson.reflect.TypeToken
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.Locale

/**
 * The app's backend client (Ion). Every endpoint answers an [ApiResult]: a failed request, an
 * HTTP error status or an unreadable body is a failure, never a throw.
 */
class GalvavoApi(
    val application: Application,
    val generalSharedPrefs: GeneralSharedPrefs,
    val iabHelper: IabHelper,
    val adsManager: BannerAdManager
) {

    /** The backend's base address: the system property [BASE_URL_PROPERTY], else R.string.api_base_url. */
    val baseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY) ?: application.getString(R.string.api_base_url)

    /**
     * Returns a new map on each call, so a caller may add to it without changing later requests;
     * Accept-Language follows the device's default locale, e.g. en-US.
     */
    fun getRequiredHeaders(): MutableMap<String, String> = mutableMapOf(
        "User-Agent" to "MusicApp v11.9(119)",
        "Accept-Language" to Locale.getDefault().toLanguageTag()
    )

    /**
     * Every caller in this class passes true for both flags, so each request asks for JSON and
     * skips Ion's cache.
     */
    fun createRequestWithDefaults(method: String, path: String, isData: Boolean, ignoreCache: Boolean): Builders.Any.B {
        // The path is appended to baseUrl exactly as given, so callers have to encode any user
        // text in it first.
        val request = Ion.with(application).load(method, baseUrl + path)
        getRequiredHeaders().forEach { (name, value) -> request.setHeader(name, value) }
        if (isData) {
            request.setHeader("Accept", "application/json")
        }
        if (ignoreCache) {
            request.noCache()
        }
        return request
    }

    /**
     * A null songHeader is replaced by a PlaylistDto built from sourceUrl, title and coverArt;
     * every caller here passes null.
     */
    fun buildSongResult(
        songHeader: PlaylistDto? = null,
        items: List<SongDTO>,
        sourceUrl: String,
        title: String?,
        coverArt: String?
    ): SongResult = SongResult(songHeader ?: PlaylistDto(sourceUrl, title, coverArt), items)

    suspend fun facebookImport(data: String): ApiResult<Activation> =
        post("facebook_import", Activation::class.java, "data" to data)

    suspend fun validatePin(pin: String): ApiResult<PayBillResult> =
        post("paybill_pin", PayBillResult::class.java, "pin" to pin)

    suspend fun getArticle(id: Int): ApiResult<News> = get("news_get/$id", News::class.java)

    /**
     * Each request field is sent as a form body parameter named like its serialized name.
     */
    suspend fun tolaChargeRequest(request: TolaChargeRequest): ApiResult<TolaResult> =
        post(
            "tola_charge", TolaResult::class.java,
            "amount" to request.amount, "amount_type" to request.amountType, "channel" to request.channel,
            "currency" to request.currency, "reference" to request.reference, "msisdn" to request.msisdn,
            "type" to request.type, "target" to request.target
        )

    /**
     * A null reference or phone is sent as an empty string rather than left out.
     */
    suspend fun checkTolaPayment(tolaResult: TolaResult): ApiResult<PaymentStatus> =
        post(
            "tola_status", PaymentStatus::class.java,
            "reference" to (tolaResult.reference ?: ""), "phone" to (tolaResult.phone ?: "")
        )

    suspend fun notifyClick(id: String?): ApiResult<Unit> =
        post("notification_click", Unit::class.java, "id" to (id ?: ""))

    /**
     * userInitiated goes to the server as "1" or "0".
     */
    suspend fun play(songId: String, userInitiated: Boolean): ApiResult<PlayResult> =
        post("song_play", PlayResult::class.java, "id" to songId, "user" to if (userInitiated) "1" else "0")

    /**
     * Ids are joined with commas, e.g. ["a", "b"] gives "a,b"; an empty list sends an empty
     * string.
     */
    suspend fun getSongMeta(songIdsList: List<String>): ApiResult<SongsMetaGetDTO?> =
        post("songs_meta_get", SongsMetaGetDTO::class.java, "ids" to songIdsList.joinToString(","))

    /**
     * A TypeToken is passed because a Class object cannot carry the list's element type.
     */
    suspend fun getMySuggestedArtists(): ApiResult<List<ArtistDTO>> =
        get("my_artists_suggest", object : TypeToken<List<ArtistDTO>>() {})

    /**
     * The query is encoded for the path, e.g. a space becomes %20, while the raw query is used as
     * the title and inside the source string; missing songs become an empty list.
     */
    suspend fun search(query: String): ApiResult<SongResult> = ApiResult.wrap {
        val data = fetch(createRequestWithDefaults("GET", "search?q=" + Uri.encode(query), true, true), SearchDTO::class.java)
        buildSongResult(null, data.songs ?: emptyList(), "https://music.example/app/search?q=$query", query, null)
    }

    suspend fun getSearchRecommendations(): ApiResult<SearchRecommendationsDTO> =
        get("search_recommendations", SearchRecommendationsDTO::class.java)

    suspend fun getNewReleasesSongs(): ApiResult<SongResult> = ApiResult.wrap {
        val data = fetch(createRequestWithDefaults("GET", "songs_new_releases", true, true), SongsNewReleasesDTO::class.java)
        // Runs only after fetch succeeded, so a failed request asks for no ad; the ad unit comes
        // from the response.
        adsManager.requestAd(data.ad_unit)
        buildSongResult(null, data.songs ?: emptyList(), "new_releases", "New releases", null)
    }

    suspend fun getGenreSongs(genreId: String): ApiResult<SongResult> = ApiResult.wrap {
        // Encoding keeps a slash in the id from adding a path segment, e.g. "a/b" becomes "a%2Fb".
        val path = "songs_get_by_genre/" + Uri.encode(genreId)
        val data = fetch(createRequestWithDefaults("GET", path, true, true), SongsGetByGenreDTO::class.java)
        adsManager.requestAd(data.ad_unit)
        // The title is the genre name from the response, null when the response has no genre.
        buildSongResult(null, data.songs ?: emptyList(), "https://music.example/app/songs_get_by_genre/$genreId", data.genre?.name, null)
    }

    suspend fun getPlaylists(): ApiResult<List<PlaylistDto>> =
        get("playlists_suggest", object : TypeToken<List<PlaylistDto>>() {})

    suspend fun getMyPlaylistsSuggest(): ApiResult<List<PlaylistDto>> =
        get("my_playlists_suggest", object : TypeToken<List<PlaylistDto>>() {})

    /**
     * The body is parsed straight into SongResult, unlike the search and genre calls, which
     * convert DTOs.
     */
    suspend fun getPlaylistSongs(playlistId: String): ApiResult<SongResult> =
        get("playlist_get/" + Uri.encode(playlistId), SongResult::class.java)

    suspend fun getRecommendationsSongs(): ApiResult<SongResult> =
        get("songs_recommendations", SongResult::class.java)

    suspend fun getChartSongs(chartId: String): ApiResult<SongResult> =
        get("chart_get/" + Uri.encode(chartId), SongResult::class.java)

    private suspend fun <T> get(path: String, type: Class<T>): ApiResult<T> = ApiResult.wrap {
        fetch(createRequestWithDefaults("GET", path, true, true), type)
    }

    /**
     * Overload for generic result types, used by the list endpoints.
     */
    private suspend fun <T> get(path: String, type: TypeToken<T>): ApiResult<T> = ApiResult.wrap {
        fetch(createRequestWithDefaults("GET", path, true, true)) { `as`(type) }
    }

    private suspend fun <T> post(path: String, type: Class<T>, vararg body: Pair<String, String>): ApiResult<T> =
        ApiResult.wrap {
            val request = createRequestWithDefaults("POST", path, true, true)
            // The pairs become form body parameters in argument order.
            body.forEach { (name, value) -> request.setBodyParameter(name, value) }
            fetch(request, type)
        }

    /**
     * Parses the body as the given class by delegating to the fetch that takes a lambda.
     */
    private suspend fun <T> fetch(request: Builders.Any.B, type: Class<T>): T = fetch(request) { `as`(type) }

    /**
     * Waits for the response off the main thread; an HTTP status outside 2xx is an [IOException].
     */
    private suspend fun <T> fetch(request: Builders.Any.B, parse: Builders.Any.B.() -> com.koushikdutta.ion.future.ResponseFuture<T>): T =
        withContext(Dispatchers.IO) {
            // no handler: the response is delivered on Ion's own thread, not posted to a looper
            val response = request.setHandler(null).parse().withResponse().get()
            // A transport or parse error carried by the response is rethrown as is, out to the
            // enclosing ApiResult.wrap block.
            response.exception?.let { throw it }
            // Missing headers count as code 0, which fails the range check and gives "HTTP 0 from
            // …".
            val code = response.headers?.code() ?: 0
            if (code !in 200..299) {
                throw IOException("HTTP $code from ${response.request?.uri}")
            }
            response.result
        }

    companion object {
        /**
         * When this system property is set, baseUrl uses it instead of the resource string;
         * baseUrl is read on every request, so a change applies from the next call.
         */
        const val BASE_URL_PROPERTY = "api.base.url"
    }
}
