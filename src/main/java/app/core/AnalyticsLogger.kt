/*
 * Sends analytics events to FirebaseAnalytics, one method per user or playback action. Each method
 * turns a model object or plain strings into a Bundle of string parameters, usually item_id,
 * item_name and item_list, with names cut to their first 80 characters. Null inputs log nothing,
 * and every logEvent call sits inside a try that discards any exception, so a failure never
 * reaches the caller.
 */
package app.core

import app.model.Artist
import app.model.News
import app.model.Notification
import app.model.Playlist
import app.model.Song
import app.playback.item.AdPlaybackItem
import app.playback.item.SongPlaybackItem
import app.playback.item.PlaybackItem
import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsLogger(
        val firebaseAnalytics: FirebaseAnalytics,
        galvavoPremiumState: PremiumState
) {

    fun logPremiumGet() {
        try {
            // A null Bundle sends the event with no parameters.
            firebaseAnalytics.logEvent("premium_get", null)
        } catch (ignored: Exception) {}

    }

    // Parameters: item_id, item_name
    fun logArtistShare(artist: Artist?) {
        // The null check sits outside the try, so a null artist returns before any Bundle is
        // built.
        if (artist == null) return

        try {
            firebaseAnalytics.logEvent("artist_share", Bundle().apply {
                // The string template turns the id into text whatever its type, so putString
                // accepts it.
                putString("item_id", "${artist.id}")
                // take(80) keeps at most the first 80 characters, so a 120-character name is
                // stored as its first 80. A null name stays null and is stored as a null value.
                putString("item_name", artist.name?.let { it.take(80) })
            })
        } catch (ignored: Exception) {}
    }

    // Parameters: item_id, item_name, item_list
    fun logSongDownload(song: Song?) {
        if (song == null) return

        try {
            firebaseAnalytics.logEvent("song_download", Bundle().apply {
                putString("item_id", song.songId)
                putString("item_name", song.title?.let { it.take(80) })
                // The song's manager field is sent as item_list.
                putString("item_list", song.manager)
            })
        } catch (ignored: Exception) {}
    }

    // Parameters: item_id, item_name, item_list
    fun logSongPlayStart(item: PlaybackItem?) {
        try {
            // Only SongPlaybackItem items log; null and other item types log nothing.
            if (item !is SongPlaybackItem) return

            // Past the type check, item is smart-cast to SongPlaybackItem, which makes item.song
            // reachable here.
            firebaseAnalytics.logEvent("song_play_start", Bundle().apply {
                putString("item_id", item.song.songId)
                putString("item_name", item.song.title?.let { it.take(80) })
                putString("item_list", item.song.manager)
            })
        } catch (ignored: Exception) {}
    }

    // Song has finished; an ad logs ad_play instead
    // Parameters: item_id, item_name, item_list
    fun logSongPlayComplete(item: PlaybackItem?) {
        try {
            // The when has no else branch, so null and any other PlaybackItem type fall through
            // without an event.
            when (item) {
                is SongPlaybackItem -> {
                    firebaseAnalytics.logEvent("song_play_complete", Bundle().apply {
                        putString("item_id", item.song.songId)
                        putString("item_name", item.song.title?.let { it.take(80) })
                        putString("item_list", item.song.manager)
                    })
                }
                is AdPlaybackItem -> firebaseAnalytics.logEvent("ad_play", null)
            }
        } catch (ignored: Exception) {}
    }

    // Song has been played for at least 30 seconds.
    // Parameters: item_id, item_name, item_list
    fun logSongPlay30Sec(item: PlaybackItem?) {
        try {
            // Only SongPlaybackItem logs. The return happens inside the try but skips the event
            // all the same.
            if (item !is SongPlaybackItem) return

            firebaseAnalytics.logEvent("song_play_30sec", Bundle().apply {
                putString("item_id", item.song.songId)
                putString("item_name", item.song.title?.let { it.take(80) })
                putString("item_list", item.song.manager)
            })
        } catch (ignored: Exception) {}
    }

    // Song plays has stopped
    // Parameters: item_id, item_name, item_list
    fun logSongPlayStop(item: PlaybackItem?) {
        try {
            if (item !is SongPlaybackItem) return

            firebaseAnalytics.logEvent("song_play_stop", Bundle().apply {
                putString("item_id", item.song.songId)
                putString("item_name", item.song.title?.let { it.take(80) })
                putString("item_list", item.song.manager)
            })
        } catch (ignored: Exception) {}
    }

    // Song has been shared
    // Parameters: item_id, item_name
    fun logSongShare(song: Song?) {
        if (song == null) return

        try {
            firebaseAnalytics.logEvent("song_share", Bundle().apply {
                putString("item_id", song.songId)
                putString("item_name", song.title?.let { it.take(80) })
            })
        } catch (ignored: Exception) {}
    }

    // Playlist has been created by user
    // Parameters: item_name
    fun logPlaylistCreate(playlist: Playlist?) {
        if (playlist == null) return

        try {
            firebaseAnalytics.logEvent("playlist_create", Bundle().apply {
                // Only the title is cut, and a null title prints as "null". An 80-character title
                // with songsCount 12 gives an 85-character name, and a null title with 5 songs
                // gives "null - 5".
                putString("item_name", playlist.title?.let { it.take(80) } + " - " + playlist.songsCount)
            })
        } catch (ignored: Exception) {}
    }

    // User follows a playlist
    // Parameters: item_id, item_name
    fun logPlaylistFollow(playlist: Playlist?) {
        if (playlist == null) return

        try {
            firebaseAnalytics.logEvent("playlist_follow", Bundle().apply {
                putString("item_id", playlist.playlistId)
                putString("item_name", playlist.title?.let { it.take(80) })
            })
        } catch (ignored: Exception) {}
    }

    // User unfollows a playlist
    // Parameters: item_id, item_name
    fun logPlaylistUnfollow(playlist: Playlist?) {
        if (playlist == null) return

        try {
            firebaseAnalytics.logEvent("playlist_unfollow", Bundle().apply {
                putString("item_id", playlist.playlistId)
                putString("item_name", playlist.title?.let { it.take(80) })
            })
        } catch (ignored: Exception) {}
    }

    // User updates a downloaded playlist
    // Parameters: item_name
    fun logPlaylistUpdate(playlist: Playlist?) {
        if (playlist == null) return

        try {
            firebaseAnalytics.logEvent("playlist_update", Bundle().apply {
                // The name is built the same way as in logPlaylistCreate, so a null title with 3
                // songs gives "null - 3".
                putString("item_name", playlist.title?.let { it.take(80) } + " - " + playlist.songsCount)
            })
        } catch (ignored: Exception) {}
    }

    // User makes a playlist offline or cancels it
    // Parameters: item_id, item_name
    fun logPlaylistOffline(playlist: Playlist?) {
        if (playlist == null) return

        try {
            // isOffline is read at call time. True logs playlist_offline_make and false logs
            // playlist_offline_cancel, so the event matches whatever state the playlist holds when
            // this runs.
            firebaseAnalytics.logEvent(if (playlist.isOffline) "playlist_offline_make" else "playlist_offline_cancel", Bundle().apply {
                putString("item_id", playlist.playlistId)
                putString("item_name", playlist.title?.let { it.take(80) })
            })
        } catch (ignored: Exception) {}
    }

    // Parameters: item_id, item_name
    fun logPlaylistShare(playlist: Playlist?) {
        if (playlist == null) return

        try {
            // Only a type exactly equal to "CHART" logs chart_share. Any other value, including
            // "chart" or null, logs playlist_share.
            firebaseAnalytics.logEvent(if (playlist.type == "CHART") "chart_share" else "playlist_share", Bundle().apply {
                putString("item_id", playlist.playlistId)
                putString("item_name", playlist.title?.let { it.take(80) })
            })
        } catch (ignored: Exception) {}
    }

    // User reads the news
    // Parameters: item_id, item_name
    fun logNewsRead(news: News?) {
        if (news == null) return

        try {
            firebaseAnalytics.logEvent("news_read", Bundle().apply {
                // As with the artist id, the template turns the id into text.
                putString("item_id", "${news.id}")
                putString("item_name", news.title?.let { it.take(80) })
            })
        } catch (ignored: Exception) {}
    }

    // User receiving a push notification
    // Parameters: item_name
    fun logPushNoteReceive(notification: Notification?) {
        if (notification == null) return

        try {
            firebaseAnalytics.logEvent("push_note_receive", Bundle().apply {
                putString("item_name", notification.title?.let { it.take(80) })
            })
        } catch (ignored: Exception) {}
    }

    // User opens a push notification
    // Parameters: item_name
    fun logPushNoteOpen(notification: Notification?) {
        if (notification == null) return

        try {
            firebaseAnalytics.logEvent("push_note_open", Bundle().apply {
                putString("item_name", notification.title?.let { it.take(80) })
            })
        } catch (ignored: Exception) {}
    }

    // User opens an in app promo screen
    // Parameters: content, item_name
    fun logPromoScreen(item_name: String?, content: String?) {
        try {
            // isNullOrEmpty smart-casts both values to non-null String below, which is why
            // take(80) needs no safe call. An empty value drops the event.
            if (item_name.isNullOrEmpty() || content.isNullOrEmpty()) return

            firebaseAnalytics.logEvent("promo_screen", Bundle().apply {
                putString("content", content.take(80))
                putString("item_name", item_name.take(80))
            })
        } catch (ignored: Exception) {}
    }

    // User search
    // Parameters: search_term, quantity
    fun logSearch(query: String?, playlist: Playlist?) {
        try {
            // A non-empty query and a result playlist are both required. The playlist supplies the
            // result count.
            if (query.isNullOrEmpty() || playlist == null) return

            firebaseAnalytics.logEvent("search", Bundle().apply {
                // quantity is sent as a string, not a number, so 7 songs gives "7".
                putString("quantity", "${playlist.songsCount}")
                putString("search_term", query.take(80))
            })
        } catch (ignored: Exception) {}
    }


    // User login with Facebook
    // Parameters: item_name
    fun logFbSigninSuccess(item_name: String?) {
        try {
            firebaseAnalytics.logEvent("fb_signin_success", Bundle().apply {
                // A null name is stored as a null value rather than skipping the event.
                putString("item_name", item_name?.let { it.take(80) })
            })
        } catch (ignored: Exception) {}
    }

    // User login with Facebook fails
    // Parameters: item_name
    fun logFbSigninFail(item_name: String?) {
        try {
            firebaseAnalytics.logEvent("fb_signin_fail", Bundle().apply {
                putString("item_name", item_name?.let { it.take(80) })
            })
        } catch (ignored: Exception) {}
    }

    // User clicks a payment method
    // Parameters: item_name
    fun logPaymentMethodClick(item_name: String?) {
        try {
            firebaseAnalytics.logEvent("payment_method_click", Bundle().apply {
                putString("item_name", item_name?.let { it.take(80) })
            })
        } catch (ignored: Exception) {}
    }

    // User redeem code success
    // Parameters: item_name
    fun logRedeemCodeSuccess(code: String?, duration: String?) {
        try {
            // Nulls format as "null", e.g. a null code with "30" gives "null - 30"; unlike the
            // other names this is not passed through take(80).
            val name = String.format("%s - %s", code, duration)
            firebaseAnalytics.logEvent("redeem_code_success", Bundle().apply {
                putString("item_name", name)
            })
        } catch (ignored: Exception) {}
    }

    // User redeem code fail
    // Parameters: item_name
    fun logRedeemCodeFail(item_name: String?) {
        try {
            firebaseAnalytics.logEvent("redeem_code_fail", Bundle().apply {
                putString("item_name", item_name?.let { it.take(80) })
            })
        } catch (ignored: Exception) {}
    }

    fun logScreenView(activity: Activity?, screenName: String?) {
        try {
            // A null activity makes !! throw, and the catch swallows it, so no screen is set.
            firebaseAnalytics.setCurrentScreen(activity!!, screenName, null)
        } catch (ignored: Exception) {}
    }
}
