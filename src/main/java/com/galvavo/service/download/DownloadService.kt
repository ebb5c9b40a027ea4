package com.galvavo.service.download

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * Downloads the songs of offline playlists. Smallest form so far: the commands the use cases send.
 */
class DownloadService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    class Command {
        enum class Action { START, CANCEL, CANCEL_NOTIF }
    }

    companion object {
        const val EXTRA_PLAYLIST_ID = "playlistId"

        fun start(context: Context, playlistId: String) = send(context, Command.Action.START, playlistId)

        fun cancelPlaylistDownload(context: Context, playlistId: String) =
            send(context, Command.Action.CANCEL, playlistId)

        private fun send(context: Context, action: Command.Action, playlistId: String) {
            context.startService(
                Intent(context, DownloadService::class.java)
                    .setAction(action.name)
                    .putExtra(EXTRA_PLAYLIST_ID, playlistId)
            )
        }
    }
}
