// Stand-in for the unidentified key registry GalvavoApp hands its key to at start (a.d.a.b): a process-wide map of keys.
package a.d.a

class b private constructor() {
    private val keys = HashMap<String, String?>()

    /** Registers [key] for the preferences file and entry it came from, at this format version. */
    fun a(version: Int, prefsName: String, keyName: String, key: String?) {
        keys["$prefsName/$keyName/$version"] = key
    }

    companion object {
        private val instance = b()

        @JvmStatic
        fun a(): b = instance
    }
}
