/*
 * Uploads one shared playlist in the background. enqueue puts the playlist id into the input data.
 * doWork builds the upload use case from the app component's playlist DAO, song DAO and API
 * provider, then invokes it with that id.
 */
package com.galvavo.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.di.DaggerAppComponent
import app.domain.playlists.UploadSharedPlaylistUseCase
import com.galvavo.GalvavoApp

class UploadSharedPlaylistWorker(
  context: Context,
  workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

  companion object {
    /**
     * Each playlist's uploads share one unique name, so REPLACE cancels only a pending or running
     * upload of the same playlist. The work runs only while a network is connected.
     */
    fun enqueue(playlistId: String) {
      val workRequest = OneTimeWorkRequestBuilder<UploadSharedPlaylistWorker>()
        .setConstraints(
          Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        )
        .setInputData(
          workDataOf("playlistId" to playlistId)
        ).build()

      WorkManager.getInstance().enqueueUniqueWork(
        getUniqueWorkName() + playlistId,
        ExistingWorkPolicy.REPLACE,
        workRequest
      )
    }

    /**
     * enqueue appends the playlist id to this constant, giving each playlist its own unique-work
     * name.
     */
    private fun getUniqueWorkName(): String {
      return "90c3f912-f87c-4497-8953-6711525a7df5"
    }
  }

  lateinit var uploadSharedPlaylistUseCase: UploadSharedPlaylistUseCase

  override suspend fun doWork(): Result {
    val appComponent = GalvavoApp.appComponent as DaggerAppComponent
    uploadSharedPlaylistUseCase = UploadSharedPlaylistUseCase(
      appComponent.playlistDao(),
      appComponent.songDao(),
      appComponent.galvavoApiProvider.get()
    )

    // getString returns null when the key is missing, and that null is passed on unchanged.
    val playlistId = inputData.getString("playlistId")
    // If this call throws, the exception leaves doWork and CoroutineWorker reports the work as
    // failed; otherwise the result is always success.
    uploadSharedPlaylistUseCase(playlistId)

    return Result.success()
  }
}
