// Stand-in for AndroidVideoCache (not served): the default cache folder.
package com.danikula.videocache

import android.content.Context
import java.io.File

object StorageUtils {
    @JvmStatic
    fun getIndividualCacheDirectory(context: Context): File = File(context.cacheDir, "video-cache")
}
