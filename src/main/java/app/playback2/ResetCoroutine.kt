package app.playback2

import app.domain.airtime.ResetAirtimeUseCase

// The airtime controller of the service is PlaybackController; its reset takes no value.
private typealias PlaybackServiceAirtimeController = app.media.player.PlaybackController
private suspend operator fun ResetAirtimeUseCase.invoke() = invoke(Unit)

/**
 * Suspends until resetAirtimeUseCase returns, so it must run inside a coroutine.
 */
private suspend fun PlaybackServiceAirtimeController.resetAirtime() {
    resetAirtimeUseCase()
}
