package app.media.player.source

import android.app.Application
import android.net.Uri
import app.data.local.LocalStore
import app.model.Song
import app.playback.item.AdPlaybackItem
import app.playback.item.SongPlaybackItem
import app.playback.item.PlaybackItem
import app.remote.api.GalvavoApi
import com.danikula.videocache.HttpProxyCacheServer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

/**
 * The player's source for an item: a song's own file when it is on the device, otherwise its
 * stream through the caching proxy; an ad's stream from the backend.
 */
class MediaSourceFactory(
    private val application: Application,
    private val galvavoApi: GalvavoApi,
    private val localStore: LocalStore,
    private val proxy: HttpProxyCacheServer
) {
    private val sourceFactory = ProgressiveMediaSource.Factory(DefaultDataSourceFactory(application))

    fun create(item: PlaybackItem): MediaSource? {
        val uri = when (item) {
            is SongPlaybackItem ->
                if (item.song.isDownloaded(application)) {
                    Uri.fromFile(localStore.songFile(item.song))
                } else {
                    Uri.parse(proxy.getProxyUrl(streamUrl(item.song)))
                }
            is AdPlaybackItem -> backendUri("/music_app/ad_stream")
            else -> null
        } ?: return null
        return sourceFactory.createMediaSource(MediaItem.fromUri(uri))
    }

    /** The song's stream on the backend the API talks to (its baseUrl setting). */
    fun streamUrl(song: Song): String = backendUri(Uri.parse(song.streamUrl).encodedPath ?: "").toString()

    private fun backendUri(path: String): Uri {
        val base = Uri.parse(galvavoApi.baseUrl)
        return base.buildUpon().encodedPath(path).build()
    }
}
