package app.playback

import app.domain.airtime.ResetAirtimeUseCase

// The airtime controller of the service is AirtimeController; its reset takes no value.
private typealias PlaybackServiceAirtimeController = app.media.player.AirtimeController
private suspend operator fun ResetAirtimeUseCase.invoke() = invoke(Unit)

/**
 * Suspends until resetAirtimeUseCase returns, so it must run inside a coroutine.
 */
private suspend fun PlaybackServiceAirtimeController.resetAirtime() {
    resetAirtimeUseCase()
}
