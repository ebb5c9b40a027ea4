package com.galvavo.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.di.DaggerAppComponent
import com.galvavo.GalvavoApp
import com.galvavo.service.download.DownloadService

/**
 * Starts the download of every offline playlist again, so songs left undownloaded when the app or
 * the device stopped are fetched.
 */
class ReviveDownloadsWorker(
  context: Context,
  workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

  companion object {
    fun enqueue() {
      WorkManager.getInstance().enqueueUniqueWork(
        "revive_downloads",
        ExistingWorkPolicy.KEEP,
        OneTimeWorkRequestBuilder<ReviveDownloadsWorker>().build()
      )
    }
  }

  override suspend fun doWork(): Result {
    val appComponent = GalvavoApp.appComponent as DaggerAppComponent
    appComponent.playlistDao().getOfflinePlaylists().forEach {
      DownloadService.start(applicationContext, it.playlistId)
    }
    return Result.success()
  }
}
