package editor.pip

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.snapshots.Snapshot
import app.editor.EditorProject
import app.editor.flows.MediaFlows
import app.editor.toolmenu.ToolMenuItems
import app.editor.viewmodel.EditorActionListener
import app.ffmpeg.TestVideos
import app.player.jni.PlayerBridge
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.VideoLayerType
import file.models.VideoFileModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The overlay panel on a real project: picked videos become the project's overlays, and selecting one brings it to the top. */
@RunWith(RobolectricTestRunner::class)
class PipOverlayTest {
    private val screen = Robolectric.buildActivity(ComponentActivity::class.java)

    // the panel leaves with its screen: its flow collectors stop
    @After
    fun closeEditor() {
        screen.destroy()
        EditorProject.closeAll()
        // what they leave queued runs now: a later test's screen would never get it
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pickedVideosBecomeOverlaysAndTheSelectedOneGoesOnTop() {
        val vm = EditorProject.open()
        val config = vm.fileModelRepository.state
        val panel = PipIntermediateView({ config.pipConfigModels }, vm)
        val activity = screen.setup().get()
        activity.setContent { panel.Content() }
        shadowOf(Looper.getMainLooper()).idle()

        // the panel's add-overlay option opens the video picker for the overlay layer
        panel.viewModel.onOptionSelected(ToolMenuItems.addOverlayItem)
        assertEquals(VideoLayerType.OVERLAY, vm.videoLayerType)
        assertTrue(vm.isVideoOverlayVisible.value)
        for (name in listOf("p", "q")) {
            val file = TestVideos.clip(activity.filesDir, "$name.mp4", 1.0, false)
            PlayerBridge.wrapper.buildMetadata(name, file.path, file.path, true)
            vm.addVideoOverlay(listOf(VideoFileModel(uuid = name, filePath = file.path, fileUri = file.path)))
            TestVideos.idleUntil { config.pipConfigModels.any { it.uuid == name } }
        }
        val (p, q) = config.pipConfigModels
        assertEquals(FeatureTimelineType.Pip, p.featureTimelineType)
        val clip = config.fileConfigModels[0].duration // 2 s
        assertEquals(clip / 2.0, p.duration.toDouble(), clip * 0.05)
        assertEquals(listOf("a", "b"), config.fileConfigModels.map { it.uuid }) // the main clips stay
        assertEquals(1, q.rowIndex) // the second overlay goes on its own row

        // the timeline selects the first overlay: the panel shows its options and draws it on top
        CoroutineScope(Dispatchers.Main).launch { MediaFlows.layerFlow.emit(p) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(panel.viewModel.hasSelection.value)
        assertEquals(listOf(q, p), config.pipConfigModels)

        panel.viewModel.selectEmptyState()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(panel.viewModel.hasSelection.value)
    }

    @Test
    fun undoTakesBackAnAddedOverlay() {
        val vm = EditorProject.open()
        val panel = PipIntermediateView({ vm.fileModelRepository.state.pipConfigModels }, vm)
        val activity = screen.setup().get()
        panel.viewModel.onOptionSelected(ToolMenuItems.addOverlayItem)
        val file = TestVideos.clip(activity.filesDir, "p.mp4", 1.0, false)
        PlayerBridge.wrapper.buildMetadata("p", file.path, file.path, true)
        vm.addVideoOverlay(listOf(VideoFileModel(uuid = "p", filePath = file.path, fileUri = file.path)))
        TestVideos.idleUntil { vm.fileModelRepository.state.pipConfigModels.isNotEmpty() }
        // the panel takes the overlay into the history, then the editor's undo tool
        panel.viewModel.reload()
        EditorActionListener(ToolMenuItems.undoTool(), vm)()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), vm.fileModelRepository.state.pipConfigModels)
    }
}
