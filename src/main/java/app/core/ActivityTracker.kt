/*
 * Counts live, started and resumed activities through the application lifecycle callbacks and
 * tracks whether a MainActivity and a PlaybackActivity are alive. Only createdCount drives work:
 * FlushWorker.schedule() runs when the count reaches 1, and FlushWorker.scheduleOnExit(true) runs
 * when it drops back to 0 outside a configuration change.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.galvavo.ui.main.MainActivity
import com.galvavo.ui.playback.PlaybackActivity
import com.galvavo.workers.FlushWorker

class ActivityTracker : Application.ActivityLifecycleCallbacks {

    var createdCount = 0
    var startedCount = 0
    var resumedCount = 0

    var mainActivityAlive = false
    var playbackActivityAlive = false


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        createdCount++
        if (activity is MainActivity) mainActivityAlive = true
        if (activity is PlaybackActivity) playbackActivityAlive = true

        // Rotating the only activity takes the count from 1 to 0 and back to 1, so schedule() is
        // called again on recreation, while the exit call is skipped.
        if (createdCount == 1) {
            FlushWorker.schedule()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        createdCount--
        if (activity is MainActivity) mainActivityAlive = false
        if (activity is PlaybackActivity) playbackActivityAlive = false
        // Reached only when the last live activity is destroyed, not when it is recreated.
        if (createdCount == 0 && !activity.isChangingConfigurations) {
            FlushWorker.scheduleOnExit(true)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        resumedCount--
    }

    override fun onActivityResumed(activity: Activity) {
        resumedCount++
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
