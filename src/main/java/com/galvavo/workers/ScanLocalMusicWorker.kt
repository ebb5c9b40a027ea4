/*
 * Rebuilds the "local_songs" playlist from the songs a device scan finds, as a background
 * WorkManager job. enqueue schedules the job under one fixed unique name. doWork takes the
 * database and DAOs from the app component and builds song and link rows for each scanned song
 * that has a non-empty id. It also works out which ids already in the playlist were not found this
 * time, then writes everything in one Room transaction. Any throwable makes the job end in failure
 * rather than retry.
 */
package com.galvavo.workers

import android.content.Context
import androidx.room.withTransaction
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.daos.SongDAO
import app.data.local.room.entities.PlaylistEntity
import app.data.local.room.entities.PlaylistSongEntity
import app.data.local.room.entities.SongEntity
import app.di.DaggerAppComponent
import app.art.loader.LocalSongScanner
import com.galvavo.GalvavoApp
import com.galvavo.data.local.room.GalvavoDatabase

class ScanLocalMusicWorker(
  context: Context,
  workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

  companion object {

    /**
     * Runs with no constraints and empty input data; REPLACE cancels a scan that is still pending
     * or running before this one starts.
     */
    fun enqueue() {
      val workRequest = OneTimeWorkRequestBuilder<ScanLocalMusicWorker>()
        .setConstraints(Constraints.Builder().build())
        .setInputData(workDataOf())
        .build()

      WorkManager.getInstance().enqueueUniqueWork(
        getUniqueWorkName(),
        ExistingWorkPolicy.REPLACE,
        workRequest
      )
    }

    /**
     * Every call returns the same constant, so all scans share one unique-work slot.
     */
    private fun getUniqueWorkName(): String {
      return "2bd43ffe-5f3b-434b-b478-ec88dfa96283"
    }
  }

  /**
   * These fields are assigned at the start of doWork; reading them before that throws
   * UninitializedPropertyAccessException.
   */
  lateinit var galvavoDatabase: GalvavoDatabase
  lateinit var playlistDAO: PlaylistDAO
  lateinit var songDAO: SongDAO
  lateinit var playlistSongDAO: PlaylistSongDAO

  override suspend fun doWork(): Result {
    val appComponent = GalvavoApp.appComponent as DaggerAppComponent
    this.galvavoDatabase = appComponent.galvavoDatabase()
    this.playlistDAO = appComponent.playlistDao()
    this.songDAO = appComponent.songDao()
    this.playlistSongDAO = appComponent.playlistSongDao()

    try {
      // The scan runs before and outside the transaction, so the database is untouched while it
      // works.
      val songs = LocalSongScanner(applicationContext).scan()
      val playlistEntity = PlaylistEntity(
        "local_songs",
        "PLAYLIST",
        "Local Music",
        null,
        true,
        true,
        false,
        false,
        false,
        false,
        System.currentTimeMillis(),
        System.currentTimeMillis()
      )

      val songEntities = mutableListOf<SongEntity>()
      val playlistSongEntities = mutableListOf<PlaylistSongEntity>()
      // Ids kept here are compared below against the ids already linked to the playlist.
      val scannedSongIds = mutableListOf<String>()

      songs.forEach {
        // songs without an id are skipped
        if (it.songId.isNullOrEmpty()) return@forEach
        scannedSongIds.add(it.songId)
        val songEntity = SongEntity(it.songId, it.title, false, false, false, false, true, null, null)
        songEntities.add(songEntity)
        playlistSongEntities.add(
          PlaylistSongEntity(
            "local_songs",
            songEntity.songId,
            System.currentTimeMillis()
          )
        )
      }

      // Example: previous ids [a, b, c] and scanned ids [b, d] leave [a, c], the songs no longer
      // found on the device.
      val oldDownloadedSongIds =
        songDAO
          .getPlaylistSongs("local_songs").map { it.songId }.toMutableList()
      oldDownloadedSongIds.removeAll(scannedSongIds)

      // If any write here throws, the transaction rolls back every write in the block, and the
      // catch below turns that into a failed result.
      galvavoDatabase.withTransaction {
        playlistDAO.upsert(playlistEntity)
        songDAO.upsert(songEntities)
        playlistSongDAO.insertSongs(playlistSongEntities)
        //  mark old probably downloaded songs as non downloaded
        songDAO.markAsNotDownloaded(oldDownloadedSongIds)
        //  cleanup downloaded not referenced songs
        playlistSongDAO.deleteOrphanSongs()
      }

      return Result.success()
    } catch (throwable: Throwable) {
      throwable.printStackTrace()
      // A failed result is not retried; a later enqueue starts a fresh scan.
      return Result.failure()
    }
  }
}
