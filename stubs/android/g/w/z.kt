// Stand-in for the unidentified key helper GalvavoApp calls at start (g.w.z): a per-install key kept in a private preferences file.
package g.w

import android.content.Context
import java.util.UUID

object z {
    /** The key stored under [keyName] in [prefsName]; a new random one is stored on first use. */
    @JvmStatic
    fun a(context: Context, prefsName: String, keyName: String, keyNameEd: String, version: Int, deviceId: String?): String {
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        prefs.getString(keyName, null)?.let { return it }
        val key = UUID.randomUUID().toString()
        prefs.edit().putString(keyName, key).putInt(keyNameEd, version).apply()
        return key
    }
}
