package com.selvivan.video_merger.start

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.editor.EditorProject
import app.editor.model.OutputFileConfigModel
import app.editor.model.RatioIconModel
import app.editor.toolmenu.ToolMenuItems
import app.ffmpeg.TestVideos
import com.draranor.editor.data.enums.ViewInteractionState
import com.draranor.editor.data.models.exportMetaDataSettings.Resolution
import editor.ExportMetaDataSettingsView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The export settings sheet on a real two-clip project, as the editor screen hands it its view model. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExportSettingsTest {
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theResolutionStepReachesTheExportConfig() {
        var exported: OutputFileConfigModel? = null
        val vm = EditorProject.open { _, output -> exported = output }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val sheet = ExportMetaDataSettingsView(vm, vm.draftController, {}, {}, {}, false)
        activity.setContent { sheet.Content() }
        shadowOf(Looper.getMainLooper()).idle()

        // Drag the resolution slider (above its step labels) from 720p past its right end.
        val compose = HomeOfferTest.composeRoot(activity.window.decorView)
        val labels = compose.semanticsOwner.unmergedRootSemanticsNode
        val from = HomeOfferTest.find(labels, "720p")!!.boundsInRoot
        val to = HomeOfferTest.find(labels, "1080p")!!.boundsInRoot
        val y = from.top - 10f
        touch(compose.view, MotionEvent.ACTION_DOWN, from.center.x, y)
        for (i in 1..10) touch(compose.view, MotionEvent.ACTION_MOVE, from.center.x + i * (to.right - from.center.x) / 5, y)
        touch(compose.view, MotionEvent.ACTION_UP, to.right * 2, y)
        assertEquals(Resolution.P1080, vm.draftController.resolution)

        vm.applyOption(RatioIconModel(ratio = "9:16", ratioW = 9f, ratioH = 16f, customwidth = 9f, customheight = 16f))
        vm.interactionState = ViewInteractionState.ACTIVE
        vm.onButtonClicked(ToolMenuItems.exportTool())
        TestVideos.idleUntil { exported != null }
        assertEquals(1080, exported!!.resolution)
    }
}
