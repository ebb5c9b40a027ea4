/*
 * Checks that the two SharedPreferences-backed stores keep their values across new instances, and
 * that building a store upgrades or downgrades an older file. Each value is written through one
 * instance and read through a fresh one on the same application, so a check passes only if the
 * value reached the file. The second test plants raw files by name before construction, so
 * construction itself must handle the version key.
 */
package app.data.prefs

import android.content.Context
import app.model.Activation
import app.model.Country
import app.model.PlaylistMeta
import app.model.TolaResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Opens a preference file by its raw name, going around the wrapper classes, so a test can
     * plant legacy content or inspect what is left.
     */
    private fun file(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    @Test
    fun generalValuesRoundTripAndKeepTheirDefaults() = runBlocking {
        val prefs = GeneralSharedPrefs(app)
        assertNull(prefs.getActivation())
        // Before anything is stored, the threshold reads as 14_400.
        assertEquals(14_400, prefs.getRateDialogAirtimeThreshold())
        assertFalse(prefs.isDataStoreMigrated())

        prefs.setActivation(Activation(id = 7, premium = true))
        prefs.setCountry(Country("KE"))
        prefs.setTolaResult(TolaResult("ref", "0700"))
        prefs.setDataStoreMigrated(true)
        prefs.setLikedSongAutoDownloadPrompted(true)
        prefs.setRateDialogAirtimeThreshold(60)
        // The reads below expect 1 for current airtime and 5 for the total. Current airtime is
        // 1_999 added after the reset, cut to whole seconds. The total is 2_500 + 1_000 + 1_999 =
        // 5_499, so the reset leaves the total alone and sub-second amounts add up before the cut.
        prefs.addAirtime(2_500)
        prefs.addAirtime(1_000)
        prefs.resetAirtime()
        prefs.addAirtime(1_999)
        prefs.increaseNumberOfPlays(3)
        // The count still reads 3 afterwards, so a negative increase does not lower it.
        prefs.increaseNumberOfPlays(-5)

        // A second instance proves the values were written out, not only held by the first object.
        val again = GeneralSharedPrefs(app)
        assertEquals(Activation(id = 7, premium = true), again.getActivation())
        assertEquals("KE", again.getCountry()?.code)
        assertEquals(TolaResult("ref", "0700"), again.getTolaResult())
        assertTrue(again.isDataStoreMigrated())
        assertTrue(again.getLikedSongAutoDownloadPrompted())
        assertEquals(60, again.getRateDialogAirtimeThreshold())
        assertEquals(1, again.getAirtimeSeconds())
        assertEquals(5, again.getAirtimeTotalSeconds())
        assertEquals(3, again.getNumberOfPlays())

        // Setting null removes the stored object, so the getters below report null rather than the
        // old value.
        again.setActivation(null)
        again.setCountry(null)
        assertNull(again.getActivation())
        assertNull(again.getCountry())

        val meta = MetaSharedPrefs(app)
        // before any is stored, as on a fresh install
        assertEquals(emptyList<PlaylistMeta>(), meta.getPlaylistsSuggested())
        assertEquals(emptyList<PlaylistMeta>(), meta.getMyPlaylistsSuggested())
        // The first entry has a null third field, so a null member must survive storing and
        // reading back.
        val lists = listOf(PlaylistMeta("p1", "One", null), PlaylistMeta("p2", "Two", "u"))
        meta.setPlaylistsSuggested(lists)
        meta.setMyPlaylistsSuggested(lists.take(1))
        // Read through fresh instances, as with the general values above.
        assertEquals(lists, MetaSharedPrefs(app).getPlaylistsSuggested())
        assertEquals(lists.take(1), MetaSharedPrefs(app).getMyPlaylistsSuggested())
    }

    @Test
    fun upgradeDropsLegacyKeysAndDowngradeWipesTheFile() = runBlocking {
        // The general file is seeded with no "version" key and two keys the upgrade drops.
        // commit() writes synchronously, so the file is complete before the constructor reads it.
        file("galvavo-general-data").edit().putInt("airtime_sec", 5).putString("recent-songs", "[]")
            .putInt("airtime_nr_of_plays", 4).commit()
        val upgraded = GeneralSharedPrefs(app)
        // Only the play count survives, next to the version stamp 1 that construction writes.
        assertEquals(setOf("airtime_nr_of_plays", "version"), upgraded.prefs.all.keys)
        assertEquals(1, upgraded.prefs.getInt("version", 0))
        assertEquals(4, upgraded.getNumberOfPlays())

        // A meta file stamped version 2 is newer than the 1 this class writes. Construction clears
        // it and leaves only version 1.
        file("galvavo-meta").edit().putInt("version", 2).putString("playlists_suggested", "[]").commit()
        val downgraded = MetaSharedPrefs(app)
        assertEquals(mapOf("version" to 1), downgraded.prefs.all)
    }
}
