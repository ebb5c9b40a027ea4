package app.prefs

/**
 * Wraps a value that can be consumed only once.
 */
data class Consumable<T>(val value: T) {

    /**
     * Declared outside the constructor, so equals and copy ignore it.
     */
    var consumed = false

    /**
     * Later calls return null.
     */
    fun consume(): T? {
        if (!consumed) {
            consumed = true
            return value
        }
        return null
    }
}
