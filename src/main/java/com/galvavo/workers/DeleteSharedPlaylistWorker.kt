/*
 * Deletes a shared playlist on the server in the background. enqueue puts the playlist id into the
 * input data of a one-time request that needs a connected network. doWork reads that id back,
 * builds the delete use case from the app component's API provider and turns its result into a
 * work result.
 */
package com.galvavo.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.di.DaggerAppComponent
import app.domain.playlists.DeleteSharedPlaylistUseCase
import com.galvavo.GalvavoApp

/**
 * Withdraws a deleted shared playlist from the server once a network is connected; a failed call
 * is retried.
 */
class DeleteSharedPlaylistWorker(
  context: Context,
  workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

  companion object {
    fun enqueue(playlistId: String) {
      val workRequest = OneTimeWorkRequestBuilder<DeleteSharedPlaylistWorker>()
        .setConstraints(
          Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        )
        .setInputData(workDataOf("playlistId" to playlistId))
        .build()
      // This is plain enqueue rather than unique work, so two calls for the same id queue two
      // separate requests.
      WorkManager.getInstance().enqueue(workRequest)
    }
  }

  override suspend fun doWork(): Result {
    val appComponent = GalvavoApp.appComponent as DaggerAppComponent
    val useCase = DeleteSharedPlaylistUseCase(appComponent.galvavoApiProvider.get())
    // Data.getString returns null when the key is absent, so a request without an id passes null
    // to the use case.
    return useCase(inputData.getString("playlistId"))
      .fold(success = { Result.success() }, error = { Result.retry() })
  }
}
