/*
 * Sends BootReceiver a screen-on broadcast and then a boot-completed broadcast, and checks the
 * states of the unique work named "poll" on a WorkManager of the app's own.
 */
package com.galvavo.broadcast

import com.galvavo.useOwnWorkManager
import android.content.Intent
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BootReceiverTest {
    @Test
    fun bootSchedulesPolling() {
        val app = RuntimeEnvironment.getApplication()
        // A fresh WorkManager keeps "poll" work enqueued by earlier tests from showing up here.
        useOwnWorkManager(app)
        val poll = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("poll").get().map { it.state } }

        // An intent other than boot-completed must leave no "poll" work.
        BootReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        assertEquals(emptyList<WorkInfo.State>(), poll())

        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // Boot-completed must enqueue exactly one "poll" work item.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), poll())
    }
}
