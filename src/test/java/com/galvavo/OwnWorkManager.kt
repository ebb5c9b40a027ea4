package com.galvavo

import android.content.Context
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor

/**
 * Gives [app] a WorkManager of its own. The app starts WorkManager once per process, so under Robolectric the
 * shared one belongs to the process's first application and holds what earlier tests enqueued.
 */
fun useOwnWorkManager(app: Context) {
    val configuration = Configuration.Builder().build()
    WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor)))
}
