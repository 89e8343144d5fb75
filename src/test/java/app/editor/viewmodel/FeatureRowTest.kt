/*
 * Checks the editor's tool row built by ShuffledItemList against a remote config flag and a saved
 * order string. setUp gives each case a fresh activity and points FileManager at its preferences.
 * It can also store an order under outside_random_list_index. It then sets the flag on a new
 * FirebaseService and hands that service to AnalyticsLogger. Each ShuffledItemList is built after
 * setUp, so it sees that case's flag and order.
 */
package app.editor.viewmodel

import android.app.Activity
import android.content.Context
import app.device.AnalyticsLogger
import app.firebase.FirebaseService
import app.firebase.RemoteConfigService
import app.editor.toolmenu.ToolMenuItems
import app.storage.FileManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The editor's ALL row: the three extra tools follow the remote flag, in the order saved in prefs. */
@RunWith(RobolectricTestRunner::class)
class FeatureRowTest {

    private fun setUp(flag: Boolean, savedOrder: String?) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        FileManager.sharedPreferences = activity.getSharedPreferences(FileManager.sharedPrefsName, Context.MODE_PRIVATE)
        // A null order leaves the key untouched, so whatever the preferences already hold stays.
        if (savedOrder != null) FileManager.putPrefString(savedOrder, "outside_random_list_index")
        val service = FirebaseService(activity)
        (service.remoteConfig as RemoteConfigService).config.flag = flag
        AnalyticsLogger.firebaseService = service
    }

    // the editor's Firebase link stays set in this sandbox's AnalyticsLogger otherwise, without
    // the helper that the editor's start sets beside it
    @After
    fun unsetFirebase() {
        AnalyticsLogger::class.java.getDeclaredField("firebaseService").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun extrasFollowTheSavedOrderOnlyWhenTheFlagIsOn() {
        // With the extras indexed overlay 0, sticker 1 and photo effects 2, the order 2,0,1 puts
        // photo effects at 4, overlay at 7 and sticker at 11 in a 12-item row.
        setUp(true, "2,0,1")
        val names = ShuffledItemList().list.map { it.name }
        assertEquals(12, names.size)
        assertEquals(ToolMenuItems.photoEffects().name, names[4])
        assertEquals(ToolMenuItems.overlayTool().name, names[7])
        assertEquals(ToolMenuItems.addSticker().name, names[11])

        setUp(false, "2,0,1")
        // With the flag off, the three extras are left out whatever the saved order says: 12 minus
        // 3 is 9.
        assertEquals(9, ShuffledItemList().list.size)
    }

    @Test
    fun aMalformedSavedOrderIsShuffledAgainAndSaved() {
        setUp(true, "1,0")
        val names = ShuffledItemList().list.map { it.name }
        val saved = FileManager.getPrefString("outside_random_list_index")!!
        // The two-index order is replaced by three single-digit indices and two commas, which is
        // five characters.
        assertEquals(5, saved.length)
        val extras = listOf(ToolMenuItems.overlayTool(), ToolMenuItems.addSticker(), ToolMenuItems.photoEffects())
        val order = saved.split(",").map { extras[it.toInt()].name }
        assertEquals(order, listOf(names[4], names[7], names[11]))
    }
}
