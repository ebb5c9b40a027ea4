package app.util

import android.app.Application

/** The app-wide holder DaggerAppComponent hands DownloadService as workManagerHolder. */
class WorkManagerHolder(val application: Application)
