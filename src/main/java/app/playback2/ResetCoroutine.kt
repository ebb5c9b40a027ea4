package app.playback2

/**
 * Suspends until resetAirtimeUseCase returns, so it must run inside a coroutine.
 */
private suspend fun PlaybackServiceAirtimeController.resetAirtime() {
    resetAirtimeUseCase()
}
