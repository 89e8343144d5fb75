/*
 * Exercises the native engine through two JNI wrappers: the draft store from DraftJniHolder and
 * the export wrapper from PlayerBridge. The draft test saves two configs and one autosave. It
 * checks what getConfig returns before and after the autosave is removed, and how saving again
 * reorders the draft lists. The export test registers a listener, sets up an engine and output,
 * starts the export and waits on a latch for completion.
 */
package app.player.jni

import app.draft.DraftJniHolder
import com.draranor.iPlayer.listeners.ListenerExport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NativeEngineTest {

    @Test
    fun savedDraftComesBackFromTheDraftStoreAfterTheWrapperLoadsTheLibrary() {
        // PlayerBridge creates the JniWrapper, whose companion loads "AndroidLibrary".
        PlayerBridge.lockPlayer()
        // Released at once, so no player lock is held into the rest of the run.
        PlayerBridge.unlockPlayer()
        val drafts = DraftJniHolder.jniWrapper
        drafts.saveConfigState("draft_1", "Trip", "{\"projectTitle\":\"Trip\"}", "{\"duration\":5}")
        drafts.saveConfigState("draft_2", "Party", "{\"projectTitle\":\"Party\"}", "{\"duration\":6}")
        drafts.saveTempData("draft_1", "Trip", "{\"projectTitle\":\"Trip\"}", "{\"duration\":7}")

        // the autosave is read first; after it is removed the saved config comes back
        assertEquals("{\"duration\":7}", drafts.getConfig("draft_1"))
        drafts.removeTempData()
        assertEquals("{\"duration\":5}", drafts.getConfig("draft_1"))
        assertEquals("{\"projectTitle\":\"Party\"}", drafts.getMetaData("draft_2"))

        // saving again makes a draft the latest, the last of both lists
        drafts.saveConfigState("draft_1", "Trip", "{\"projectTitle\":\"Trip\"}", "{\"duration\":8}")
        // takeLast(2) checks only the tail, so drafts the store already held do not change the
        // result.
        assertEquals(listOf("draft_2", "draft_1"), drafts.getDataForLazyColumnList().takeLast(2))
        assertEquals(listOf("Party", "Trip"), drafts.getDataForProjectTitleList().takeLast(2))
    }

    @Test
    fun exportReportsProgressAndCompletionToTheListener() {
        val done = CountDownLatch(1)
        val progress = ArrayList<Long>()
        val exporter = PlayerBridge.exportWrapper
        exporter.setExportListener(object : ListenerExport {
            override fun onExportFailed(errorCode: Int) {}
            override fun onExportStart() {}
            override fun onExportCompleted() = done.countDown()
            override fun onProgressUpdate(progressTime: Long) { progress.add(progressTime) }
            override fun setTotalVideoDuration(totalDuration: Long) {}
        })
        exporter.createExportEngine()
        exporter.setOutputPath("/tmp/out")
        exporter.setOutputFileName("clip.mp4")
        exporter.setOutputDuration(5_000_000)
        // startExport returns 0 when the export starts.
        assertEquals(0, exporter.startExport())

        // Waits up to 10 s for onExportCompleted to count the latch down; false fails the test.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals(100L, progress.last())
    }
}
