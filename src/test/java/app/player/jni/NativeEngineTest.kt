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
        PlayerBridge.unlockPlayer()
        val drafts = DraftJniHolder.jniWrapper
        drafts.saveConfigState("draft_1", "Trip", "{\"projectTitle\":\"Trip\"}", "{\"duration\":5}")
        drafts.saveTempData("draft_1", "Trip", "{\"projectTitle\":\"Trip\"}", "{\"duration\":7}")

        assertEquals(listOf("draft_1"), drafts.getDataForLazyColumnList())
        assertEquals(listOf("Trip"), drafts.getDataForProjectTitleList())
        assertEquals("{\"duration\":7}", drafts.getConfig("draft_1"))
        drafts.removeTempData()
        assertEquals("{\"duration\":5}", drafts.getConfig("draft_1"))
        assertEquals("{\"projectTitle\":\"Trip\"}", drafts.getMetaData("draft_1"))
    }

    @Test
    fun exportReportsProgressAndCompletionToTheListener() {
        val done = CountDownLatch(1)
        val progress = ArrayList<Long>()
        val exporter = PlayerBridge.getExportWrapper()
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
        assertEquals(0, exporter.startExport())

        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals(100L, progress.last())
    }
}
