/*
 * Defines the closed set of link kinds and turns link text into one of them. parse protects
 * parseUri, which picks a subtype from the host and the first path segment. open hands the chosen
 * link to DeepLinkDispatchActivity inside an intent, which is why every link is Serializable.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import com.galvavo.deeplinking.DeepLinkDispatchActivity
import java.io.Serializable

sealed class DeepLink : Serializable {

    fun open(context: Context) {
        val intent = DeepLinkDispatchActivity.createIntent(context, null, null, this)
        context.startActivity(intent)
    }

    companion object DeepLinkParser {

        /**
         * Any exception thrown while parsing the text is caught, so callers get null instead of a
         * crash.
         */
        fun parse(uri: String?): DeepLink? = runCatching {
            parseUri(Uri.parse(uri))
        }.getOrNull()

        /**
         * Maps a link on the app's own host to a screen link by its first path segment;
         * links on any other host become a [GeneralDeepLink].
         */
        fun parseUri(uri: Uri?): DeepLink? {
            if (uri === null) return null
            var link: DeepLink? = null
            if (uri.isHierarchical) {

                if (!uri.host.isNullOrBlank()) {
                    if (uri.host?.contains("musicapp.example") == true) {
                        // The first segment picks the kind and the last one supplies the id. For
                        // example, /song/42 gives SongDeepLink("42"), /song alone gives
                        // SongDeepLink("song"), and an unlisted first segment leaves link null.
                        when (uri.pathSegments.firstOrNull()) {
                            "connect_fb" -> link = ConnectFacebookDeepLink
                            "invite_fb" -> link = InviteFacebookDeepLink
                            "get_premium" -> link = PremiumDeepLink
                            "browse" -> link = BrowseDeepLink
                            "genres" -> link = GenresDeepLink(uri.lastPathSegment)
                            "lib" -> link = LibDeepLink(uri.lastPathSegment)
                            "song" -> link = SongDeepLink(uri.lastPathSegment)
                            "chart" -> link = ChartDeepLink(uri.lastPathSegment)
                            "news" -> link = NewsDeepLink(uri.lastPathSegment)
                            "a" -> link = ArtistDeepLink(uri.lastPathSegment)
                            "p" -> link = PlaylistDeepLink(uri.lastPathSegment)
                        }
                    } else {
                        link = GeneralDeepLink(uri)
                    }
                }
            }
            return link
        }
    }
}
