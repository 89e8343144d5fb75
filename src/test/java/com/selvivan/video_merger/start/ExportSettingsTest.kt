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
import app.editor.viewmodel.EditorActionListener
import app.ffmpeg.TestVideos
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.ViewInteractionState
import com.draranor.editor.data.models.exportMetaDataSettings.Resolution
import editor.ExportMetaDataSettingsView
import editor.WatermarkView
import com.draranor.editor.data.enums.WatermarkPosition
import com.draranor.editor.data.models.PremiumItem
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The export settings and watermark sheets on a real two-clip project, as the editor screen hands them its view model. */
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
        TestVideos.idleUntil { vm.applyChangesJob?.isCompleted != false && vm.loadingStateFlow.value == LoadingState.success }
        vm.interactionState = ViewInteractionState.ACTIVE
        // The export button's action (onButtonClicked runs it behind a debounce flag that outlives a test).
        // (taken again while the project goes to the engine once more after loading: it takes no export then)
        TestVideos.idleUntil { exported != null || false.also { EditorActionListener(ToolMenuItems.exportTool(), vm)() } }
        assertEquals(1080, exported!!.resolution)
    }

    @Test
    fun hidingTheWatermarkAsksForPremiumAndItStaysForAnUnpaidUser() {
        val vm = EditorProject.open()
        val export = vm.draftController
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val sheet = WatermarkView(vm, export.watermarkDraftModel, {}, { export.watermarkHiddenRewardEarned },
            { export.watermarkHiddenRewardEarned = true })
        activity.setContent { sheet.show() }
        shadowOf(Looper.getMainLooper()).idle()
        val compose = HomeOfferTest.composeRoot(activity.window.decorView)
        fun tap(label: String) {
            val at = HomeOfferTest.find(compose.semanticsOwner.unmergedRootSemanticsNode, label)!!.boundsInRoot.center
            touch(compose.view, MotionEvent.ACTION_DOWN, at.x, at.y)
            touch(compose.view, MotionEvent.ACTION_UP, at.x, at.y)
        }

        tap("Hidden")
        TestVideos.idleUntil { EditorProject.purchasesAsked.contains(PremiumItem.WATERMARK) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(export.watermarkDraftModel.shouldShowWatermark)
        assertFalse(export.watermarkHiddenRewardEarned)

        tap("Upper Left")
        assertEquals(WatermarkPosition.TOP_LEFT, export.watermarkDraftModel.watermarkPosition)
    }
}
