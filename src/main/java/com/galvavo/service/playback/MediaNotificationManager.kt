package com.galvavo.service.playback

/**
 * PlaybackService's name for the controller of its media notification and session.
 */
typealias MediaNotificationManager = app.playback2.MediaNotificationController
