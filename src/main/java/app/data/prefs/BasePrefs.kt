/*
 * Opens a private SharedPreferences file and, when constructed, reconciles its stored "version"
 * key with prefsVer: it clears all keys on a downgrade or calls onUpgrade on an upgrade, then
 * commits prefsVer.
 */
package app.data.prefs

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences

@SuppressLint("ApplySharedPref")
abstract class BasePrefs(
    app: Application,
    name: String,
    prefsVer: Int
) {
    val prefs: SharedPreferences = app.getSharedPreferences(
        name, Context.MODE_PRIVATE
    )
    val gson = com.google.gson.Gson()

    init {
        val oldVer = prefs.getInt("version", 0)

        if (prefsVer < oldVer) {
            prefs.edit().clear().commit() // Reset prefs on version downgrading
        } else if (oldVer < prefsVer) {
            // Runs inside the base init, before any subclass field is initialized.
            onUpgrade(oldVer, prefsVer)
        }
        prefs.edit().putInt("version", prefsVer).commit()
    }

    open fun onUpgrade(oldVer: Int, newVer: Int) {}
}
