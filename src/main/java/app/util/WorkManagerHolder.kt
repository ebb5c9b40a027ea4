package app.util

import android.app.Application

/**
 * The application-wide handle DownloadService receives for its background work.
 */
class WorkManagerHolder(val application: Application)
