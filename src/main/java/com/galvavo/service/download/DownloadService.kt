/*
 * A started service that downloads playlists' missing songs, driven by intents whose action names
 * a Command.Action and whose extra names the playlist. START queues one job per playlist, and each
 * job waits for the one launched before it. CANCEL cancels a playlist's job. CANCEL_NOTIF, sent
 * from the notification's button, turns the playlist's offline flag off. jobs maps playlist ids to
 * jobs and is only touched on the main thread; once it empties, the service leaves the foreground
 * and stops. Progress shows in one foreground notification that each song updates.
 */
package com.galvavo.service.download

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.domain.files.DownloadSongUseCase
import app.domain.playlists.GetPlaylistWithSongsUseCase
import app.domain.playlists.TogglePlaylistFollowedAndOfflineUseCase
import app.remote.api.GalvavoApi
import app.util.WorkManagerHolder
import com.galvavo.mdundoapp.R
import dagger.android.DaggerService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Downloads the songs of offline playlists, one playlist after another, with their progress on
 * the download notification channel.
 */
class DownloadService : DaggerService() {

    @Inject lateinit var galvavoApi: GalvavoApi
    @Inject lateinit var togglePlaylistFollowedAndOfflineUseCase: TogglePlaylistFollowedAndOfflineUseCase
    @Inject lateinit var workManagerHolder: WorkManagerHolder
    @Inject lateinit var getPlaylistWithSongsUseCase: GetPlaylistWithSongsUseCase
    @Inject lateinit var downloadSongUseCase: DownloadSongUseCase

    /**
     * SupervisorJob keeps a failed download from cancelling the others; the Main dispatcher keeps
     * jobs and lastDownload on one thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * At most one job per playlist id; an entry goes on CANCEL or when that same job completes.
     */
    private val jobs = mutableMapOf<String, Job>()
    /**
     * Tail of the queue: each new download joins it first, so playlists run one after another in
     * start order.
     */
    private var lastDownload: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Both a playlist id and a known action are required; otherwise the intent is ignored.
        // START_NOT_STICKY means the system does not restart the service with a null intent after
        // killing it.
        val playlistId = intent?.getStringExtra(EXTRA_PLAYLIST_ID)
        // valueOf throws on an unknown name and !! throws on a null action; runCatching turns both
        // into null.
        val action = runCatching { Command.Action.valueOf(intent?.action!!) }.getOrNull()
        if (playlistId == null || action == null) return START_NOT_STICKY
        when (action) {
            // A START for a playlist whose job is still active is ignored; a finished or cancelled
            // job is replaced by a new one.
            Command.Action.START -> if (jobs[playlistId]?.isActive != true) jobs[playlistId] = download(playlistId)
            // The entry is removed before cancelling, so the completion handler finds no entry of
            // its own to remove.
            Command.Action.CANCEL -> jobs.remove(playlistId)?.cancel()
            // Cancelled from the notification: the playlist stops being offline, which cancels it.
            Command.Action.CANCEL_NOTIF -> scope.launch {
                togglePlaylistFollowedAndOfflineUseCase(TogglePlaylistFollowedAndOfflineUseCase.Params(playlistId, offline = false))
            }
        }
        // Example: a CANCEL for the only playlist empties jobs and stops the service at once. A
        // START always leaves an entry, so it never stops here.
        if (jobs.isEmpty()) finish()
        return START_NOT_STICKY
    }

    /** Queued behind the playlists started before it; the songs already stored are skipped. */
    private fun download(playlistId: String): Job {
        // Captured before lastDownload is replaced, so this job waits on the download started just
        // before it.
        val previous = lastDownload
        val job = scope.launch {
            // join returns once the previous job ends, whether it finished, failed or was
            // cancelled. Cancelling this job while it waits ends it without downloading.
            previous?.join()
            // A failed lookup ends the job with nothing downloaded.
            val playlist = getPlaylistWithSongsUseCase(playlistId).getOrNull() ?: return@launch
            // Only missing songs are counted, and progress is posted before each download.
            // Example: 10 songs with 4 stored show 0/6 up to 5/6.
            val songs = playlist.songs.filter { !it.isDownloaded(this@DownloadService) }
            songs.forEachIndexed { done, song ->
                notify(playlistId, playlist.playlist.title, done, songs.size)
                downloadSongUseCase(song)
            }
        }
        // Runs on completion, failure or cancellation, possibly off the main thread, so the
        // bookkeeping is relaunched on the main scope.
        job.invokeOnCompletion {
            scope.launch {
                // Identity check: an older job must not remove a newer job registered for the same
                // playlist after a cancel.
                if (jobs[playlistId] === job) jobs.remove(playlistId)
                if (jobs.isEmpty()) finish()
            }
        }
        lastDownload = job
        return job
    }

    /**
     * startForeground with one fixed id replaces a single notification, so each playlist's
     * progress takes over the display in turn.
     */
    private fun notify(playlistId: String, title: String?, done: Int, total: Int) {
        // Request code 0 and one action make every notification share a single PendingIntent.
        // FLAG_UPDATE_CURRENT updates its extras to the current playlist id.
        val cancel = PendingIntent.getService(
            this, 0, command(this, Command.Action.CANCEL_NOTIF, playlistId),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, "com.galvavo.notifications.download")
            .setSmallIcon(R.drawable.ic_notification_logo)
            .setContentTitle(title)
            .setContentText("$done/$total")
            .setProgress(total, done, false)
            .setOngoing(true)
            .addAction(0, getString(android.R.string.cancel), cancel)
            .build()
        // Called before every song, which also keeps the service in the foreground while
        // downloading.
        startForeground(NOTIFICATION_ID, notification)
    }

    private fun finish() {
        // Passing true also removes the progress notification.
        stopForeground(true)
        stopSelf()
    }

    override fun onDestroy() {
        // Cancels every running download and any pending bookkeeping launch before the
        // notification is removed.
        scope.cancel()
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(NOTIFICATION_ID)
        super.onDestroy()
    }

    class Command {
        /**
         * The constant names travel as intent actions and are parsed back with valueOf, so
         * renaming one breaks intents built with the old name.
         */
        enum class Action { START, CANCEL, CANCEL_NOTIF }
    }

    companion object {
        const val EXTRA_PLAYLIST_ID = "playlistId"
        /**
         * One id shared by all progress notifications.
         */
        private const val NOTIFICATION_ID = 3

        fun start(context: Context, playlistId: String) = send(context, Command.Action.START, playlistId)

        fun cancelPlaylistDownload(context: Context, playlistId: String) =
            send(context, Command.Action.CANCEL, playlistId)

        /**
         * The action carries the command name and the extra carries the playlist id;
         * onStartCommand reads both back.
         */
        private fun command(context: Context, action: Command.Action, playlistId: String) =
            Intent(context, DownloadService::class.java)
                .setAction(action.name)
                .putExtra(EXTRA_PLAYLIST_ID, playlistId)

        private fun send(context: Context, action: Command.Action, playlistId: String) {
            context.startService(command(context, action, playlistId))
        }
    }
}
