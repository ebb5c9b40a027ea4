package app.art.loader

import android.app.Application

/**
 * What NetworkModule provides for image downloads; the images themselves are loaded through Ion.
 */
class ImageFetcher(val application: Application)
