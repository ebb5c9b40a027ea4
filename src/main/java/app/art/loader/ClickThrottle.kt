package app.art.loader

/**
 * When the last click was accepted, shared by every DebouncedClickListener.
 */
object ClickThrottle {
    var lastClickTime = 0L
}
