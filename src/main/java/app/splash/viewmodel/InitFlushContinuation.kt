package app.splash.viewmodel

import com.galvavo.workers.FlushWorker

internal class InitFlushContinuation(
    private val outer: SplashViewModel,
) {

    suspend operator fun invoke() {
        // Failures of these two steps are ignored so the flush still runs.
        runCatching { outer.newStorageMigrationUseCase() }
        runCatching { outer.createLikedSongsPlaylistUseCase() }
        // Unlike the steps above, a flush failure propagates and readiness is never flagged.
        outer.flushUseCase()
        FlushWorker.schedule(false)
        outer.flushDone = true
        outer.notifyReady()
    }
}
