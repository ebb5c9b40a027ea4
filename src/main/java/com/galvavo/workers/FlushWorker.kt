package com.galvavo.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.di.DaggerAppComponent
import com.galvavo.GalvavoApp
import java.util.concurrent.TimeUnit

/**
 * Runs FlushUseCase (lock files cleared, flagged playlists and songs flushed, orphans deleted)
 * in the background: at start, after the splash screen's own flush, and once the last activity
 * is gone.
 */
class FlushWorker(
  context: Context,
  workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

  companion object {
    private const val DELAY_MINUTES = 15L

    /** [now] runs the flush at once; otherwise it waits [DELAY_MINUTES], replacing any pending one. */
    fun schedule(now: Boolean = true) = enqueue(now, ExistingWorkPolicy.REPLACE)

    /** On exit the flush waits so a quick relaunch finds its data; [replace] restarts that wait. */
    fun scheduleOnExit(replace: Boolean) =
      enqueue(false, if (replace) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP)

    private fun enqueue(now: Boolean, policy: ExistingWorkPolicy) {
      val workRequest = OneTimeWorkRequestBuilder<FlushWorker>()
        .setInitialDelay(if (now) 0 else DELAY_MINUTES, TimeUnit.MINUTES)
        .build()
      WorkManager.getInstance().enqueueUniqueWork(getUniqueWorkName(), policy, workRequest)
    }

    private fun getUniqueWorkName(): String {
      return "flush"
    }
  }

  override suspend fun doWork(): Result {
    val appComponent = GalvavoApp.appComponent as DaggerAppComponent
    return appComponent.flushUseCase()().fold(success = { Result.success() }, error = { Result.failure() })
  }
}
