package com.galvavo.broadcast

import android.content.Intent
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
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
        // A WorkManager of this test's application: the process's shared one holds what earlier tests' main screens enqueued.
        val configuration = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor)))
        val poll = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("poll").get().map { it.state } }

        BootReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        assertEquals(emptyList<WorkInfo.State>(), poll())

        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(listOf(WorkInfo.State.ENQUEUED), poll())
    }
}
