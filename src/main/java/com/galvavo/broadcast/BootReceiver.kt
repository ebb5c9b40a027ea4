/*
 * Reacts only to the boot-completed broadcast, enqueuing PollWorker with two false arguments; any
 * other delivered action is ignored.
 */
package com.galvavo.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.galvavo.workers.PollWorker

/**
 * This starts a worker manually at phone boot.
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            PollWorker.enqueue(false, false)
        }
    }
}
