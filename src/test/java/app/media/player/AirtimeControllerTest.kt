/*
 * Drives AirtimeController with Robolectric's main-looper clock and reads the results back from
 * GeneralSharedPrefs. play starts tracking, advances the looper clock by the given seconds and
 * stops. The writes land asynchronously, so awaitPrefs polls current airtime, total airtime and
 * play count. One song is played for 20, 15 and 40 seconds, then an ad impression is reported.
 */
package app.media.player

import android.os.Looper
import app.billing.IabHelper
import app.core.AnalyticsLogger
import app.core.PremiumState
import app.data.prefs.GeneralSharedPrefs
import app.domain.airtime.AddAirtimeUseCase
import app.domain.airtime.IncreaseNumberOfPlaysUseCase
import app.domain.airtime.ResetAirtimeUseCase
import app.model.Song
import app.playback.item.SongPlaybackItem
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AirtimeControllerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = GeneralSharedPrefs(app)
    private val controller = AirtimeController(
        AddAirtimeUseCase(prefs), ResetAirtimeUseCase(prefs), IncreaseNumberOfPlaysUseCase(prefs),
        AnalyticsLogger(FirebaseAnalytics.getInstance(app), PremiumState(prefs, IabHelper(app)))
    )

    private fun awaitPrefs(expected: List<Int>) {
        // Polls for up to 5 seconds, then asserts the last values read, so a mismatch still shows
        // the actual numbers.
        val deadline = System.currentTimeMillis() + 5_000
        var actual: List<Int>
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            // Order: current airtime, total airtime, number of plays.
            actual = runBlocking { listOf(prefs.getAirtimeSeconds(), prefs.getAirtimeTotalSeconds(), prefs.getNumberOfPlays()) }
        } while (actual != expected && System.currentTimeMillis() < deadline)
        assertEquals(expected, actual)
    }

    private fun play(seconds: Long) {
        controller.startTracking()
        // idleFor moves the looper's fake clock forward, so the timed tracking sees the seconds
        // pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)
        controller.stopTracking()
    }

    @Test
    fun playedTimeAddsAirtimeAPlayCountsAt30SecondsAndAnAdResetsTheAirtime() {
        // an ad (no tracked song) adds nothing
        play(10)
        awaitPrefs(listOf(0, 0, 0))

        // With a song tracked, played time now counts.
        controller.trackedItem = SongPlaybackItem(Song("s1", "Song", false, false, true, false, null, null, false, false, null))
        play(20)
        awaitPrefs(listOf(20, 20, 0))
        play(15)
        // The song reaches 35 seconds, past 30, so one play is counted.
        awaitPrefs(listOf(35, 35, 1))
        play(40)
        // Another 40 seconds adds airtime but no second play for the same song.
        awaitPrefs(listOf(75, 75, 1))

        runBlocking { controller.reportAdImpression() }
        // An ad impression resets only current airtime. The total, 75, and the play count stay.
        awaitPrefs(listOf(0, 75, 1))
    }
}
