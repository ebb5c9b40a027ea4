/*
 * Keeps general app state in a versioned shared-preferences file: airtime counters, a play count,
 * a rate-dialog threshold, two flags, and Country, TolaResult and Activation objects stored as
 * Gson JSON strings. Every suspend accessor runs its read or write on Dispatchers.IO. Setting a
 * nullable object to null removes its key, so the matching getter returns null again. When the
 * stored version is below 1, onUpgrade deletes keys from the older layout.
 */
package app.data.prefs

import android.annotation.SuppressLint
import android.app.Application
import androidx.core.content.edit
import app.model.Activation
import app.model.Country
import app.model.TolaResult
import app.prefs.LivePreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suppresses the lint warning about commit, which onUpgrade uses to write synchronously.
 */
@SuppressLint("ApplySharedPref")
class GeneralSharedPrefs(application: Application) :
    BasePrefs(application, "galvavo-general-data", 1) {

    val activationPref = object :
        ActivationPremiumPreference(this) {}

    /**
     * Airtime is stored in milliseconds, and the integer division drops the remainder, so 1999 ms
     * reads as 1 second.
     */
    suspend fun getAirtimeSeconds(): Int = withContext(Dispatchers.IO) {
        (prefs.getLong("airtime_ms", 0) / 1000).toInt()
    }

    suspend fun getAirtimeTotalSeconds(): Int = withContext(Dispatchers.IO) {
        (prefs.getLong("airtime_total_ms", 0) / 1000).toInt()
    }

    suspend fun getCountry(): Country? = withContext(Dispatchers.IO) {
        // Returns null when the key is absent; otherwise Gson parses the stored JSON.
        prefs.getString("country", null)?.let { gson.fromJson(it, Country::class.java) }
    }

    suspend fun isDataStoreMigrated(): Boolean = withContext(Dispatchers.IO) {
        prefs.getBoolean("data_store_migrated", false)
    }

    suspend fun getLikedSongAutoDownloadPrompted(): Boolean = withContext(Dispatchers.IO) {
        prefs.getBoolean("liked_songs_auto_download_prompted", false)
    }

    suspend fun getNumberOfPlays(): Int = withContext(Dispatchers.IO) {
        prefs.getInt("airtime_nr_of_plays", 0)
    }

    suspend fun getRateDialogAirtimeThreshold(): Int = withContext(Dispatchers.IO) {
        // Returns 14_400 until setRateDialogAirtimeThreshold stores a value.
        prefs.getInt("rate_dialog_ts", 14_400)
    }

    suspend fun getTolaResult(): TolaResult? = withContext(Dispatchers.IO) {
        prefs.getString("tola-result", null)?.let { gson.fromJson(it, TolaResult::class.java) }
    }

    suspend fun resetAirtime() = withContext(Dispatchers.IO) {
        prefs.edit { putLong("airtime_ms", 0) }
    }

    /**
     * Adds to both the resettable and the total counter, but resetAirtime clears only airtime_ms.
     * For example, 5000 and 20000 plus 1500 give 6500 and 21500.
     */
    suspend fun addAirtime(ms: Long) = withContext(Dispatchers.IO) {
        prefs.edit {
            putLong("airtime_ms", prefs.getLong("airtime_ms", 0) + ms)
        }
        prefs.edit {
            putLong("airtime_total_ms", prefs.getLong("airtime_total_ms", 0) + ms)
        }
    }

    suspend fun setLikedSongAutoDownloadPrompted(prompted: Boolean) = withContext(Dispatchers.IO) {
        prefs.edit { putBoolean("liked_songs_auto_download_prompted", prompted) }
    }

    suspend fun getActivation(): Activation? = withContext(Dispatchers.IO) {
        prefs.getString("activation-data", null)?.let { gson.fromJson(it, Activation::class.java) }
    }

    suspend fun setRateDialogAirtimeThreshold(ts: Int) = withContext(Dispatchers.IO) {
        prefs.edit { putInt("rate_dialog_ts", ts) }
    }

    suspend fun increaseNumberOfPlays(plays: Int) = withContext(Dispatchers.IO) {
        // Negative input is clamped to zero, so the count never decreases; passing -3 adds
        // nothing.
        val nrPlays = getNumberOfPlays() + plays.coerceAtLeast(0)
        prefs.edit { putInt("airtime_nr_of_plays", nrPlays) }
    }

    suspend fun setActivation(activation: Activation?) = withContext(Dispatchers.IO) {
        if (activation == null)
            prefs.edit { remove("activation-data") }
        else
            prefs.edit { putString("activation-data", gson.toJson(activation)) }
    }

    suspend fun setCountry(value: Country?) = withContext(Dispatchers.IO) {
        if (value == null)
            prefs.edit { remove("country") }
        else
            prefs.edit { putString("country", gson.toJson(value)) }
    }

    suspend fun setDataStoreMigrated(value: Boolean) = withContext(Dispatchers.IO) {
        prefs.edit { putBoolean("data_store_migrated", value) }
    }

    suspend fun setTolaResult(value: TolaResult?) = withContext(Dispatchers.IO) {
        if (value == null)
            prefs.edit { remove("tola-result") }
        else
            prefs.edit { putString("tola-result", gson.toJson(value)) }
    }

    /**
     * The base class runs its own upgrade work first.
     */
    override fun onUpgrade(oldVersion: Int, newVersion: Int) {
        super.onUpgrade(oldVersion, newVersion)

        // Drop keys left over from the pre-versioned layout
        if (oldVersion < 1) {
            // commit writes synchronously, so the old keys are gone before the upgrade returns.
            prefs.edit(commit = true) {
                remove("airtime_sec")
                remove("airtime_free_sec")
                remove("airtime_total_sec")
                remove("recent-songs")
            }
        }
    }
}
