package app.playback2

import app.media.player.PlaybackController

/**
 * Suspends until resetAirtimeUseCase returns, so it must run inside a coroutine.
 */
private suspend fun PlaybackController.resetAirtime() {
    resetAirtimeUseCase(Unit)
}
