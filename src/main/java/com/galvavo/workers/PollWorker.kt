package com.galvavo.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

/**
 * Periodic check while a network is connected (also scheduled at boot): each run revives the
 * downloads of offline playlists.
 */
class PollWorker(
  context: Context,
  workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

  companion object {
    private const val PERIOD_HOURS = 6L

    /**
     * [now] runs the first poll at once, otherwise after one period; [replace] restarts a poll
     * already scheduled, which is kept otherwise.
     */
    fun enqueue(now: Boolean, replace: Boolean) {
      val workRequest = PeriodicWorkRequestBuilder<PollWorker>(PERIOD_HOURS, TimeUnit.HOURS)
        .setConstraints(
          Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        )
        .setInitialDelay(if (now) 0 else PERIOD_HOURS, TimeUnit.HOURS)
        .build()
      WorkManager.getInstance().enqueueUniquePeriodicWork(
        "poll",
        if (replace) ExistingPeriodicWorkPolicy.REPLACE else ExistingPeriodicWorkPolicy.KEEP,
        workRequest
      )
    }
  }

  override suspend fun doWork(): Result {
    ReviveDownloadsWorker.enqueue()
    return Result.success()
  }
}
