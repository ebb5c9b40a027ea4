package app.media.player

import android.os.SystemClock
import app.core.AnalyticsLogger
import app.domain.airtime.AddAirtimeUseCase
import app.domain.airtime.IncreaseNumberOfPlaysUseCase
import app.domain.airtime.ResetAirtimeUseCase
import app.playback.item.AdPlaybackItem
import app.playback.item.PlaybackItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Airtime of the song being played: the time it runs is added to the airtime counters, a play is
 * counted (and song_play_30sec logged) once it has run 30 seconds, and an ad resets the airtime
 * counted since the last ad.
 */
class AirtimeController(
    val addAirtimeUseCase: AddAirtimeUseCase,
    val resetAirtimeUseCase: ResetAirtimeUseCase,
    val increaseNumberOfPlaysUseCase: IncreaseNumberOfPlaysUseCase,
    val analyticsLogger: AnalyticsLogger
) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    var trackedItem: PlaybackItem? = null
    var isTracking = false
    var isReported = false
    var startedAt: Long? = null
    var playedMs = 0L

    /** Starts counting for the tracked song; ads are not tracked. */
    fun startTracking() {
        if (isTracking || trackedItem == null) return
        isTracking = true
        startedAt = SystemClock.elapsedRealtime()
    }

    /** Adds the time run since startTracking to the airtime. */
    fun stopTracking() {
        val started = startedAt
        if (!isTracking || started == null) return
        val ms = SystemClock.elapsedRealtime() - started
        isTracking = false
        startedAt = null
        playedMs += ms
        scope.launch { addAirtimeUseCase(ms) }
        if (!isReported && playedMs >= 30_000L) {
            isReported = true
            analyticsLogger.logSongPlay30Sec(trackedItem)
            scope.launch { increaseNumberOfPlaysUseCase(1) }
        }
    }

    suspend fun reportAdImpression() {
        analyticsLogger.logSongPlayComplete(AdPlaybackItem())
        resetAirtimeUseCase(Unit)
    }
}
