package com.selvivan.video_merger.start

import android.graphics.BitmapFactory
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import adjustment.StickerDraftModel
import app.EditorState
import app.editor.ComposeTree
import app.editor.ComposeTree.click
import app.editor.ComposeTree.texts
import app.editor.EditorProject
import app.editor.timeline.TimelineOnScreen
import app.ffmpeg.TestVideos
import com.draranor.editor.data.enums.WatermarkPosition
import com.draranor.editor.data.models.PremiumItem
import com.draranor.editor.data.models.exportMetaDataSettings.OutputType
import editor.WatermarkView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The editor's export settings sheet, opened from the top bar's Resolution chip, as the program opens it from home. */
abstract class ExportSheetOnScreen : TimelineOnScreen() {
    protected fun openSheet() {
        open()
        ComposeTree.open("Resolution") { "Frame rate" in texts() }
        // the sheet slides in
        repeat(20) { idle() }
    }

    protected fun node(text: String) = ComposeTree.nodes().first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }

    /** Drags a step slider of the sheet from the thumb above the label [from] past the label [past]. */
    protected fun slide(from: String, past: String) {
        val a = node(from).boundsInRoot
        val b = node(past).boundsInRoot
        // the slider's track stands above its labels, the thumb as high as 48 units
        val y = a.top - unit(12f)
        touch(line(a.center.x, y, b.right + unit(40f), y), at = Offset.Zero)
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExportSettingsTest : ExportSheetOnScreen() {
    private fun labelled(n: SemanticsNode): Boolean = SemanticsProperties.Text in n.config || n.children.any { labelled(it) }

    @Test
    fun theSheetsStepsReachTheExportedProject() {
        openSheet()
        // the info icon beside Resolution lists every resolution
        val comment = node("Good for sharing").boundsInRoot
        ComposeTree.nodes().first { SemanticsActions.OnClick in it.config && !labelled(it) &&
            it.boundsInRoot.center.x < comment.left && it.boundsInRoot.center.y in comment.top - unit(16f)..comment.bottom + unit(16f) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        until { "1080p - Full HD" in texts() }

        click("GIF")
        assertEquals(OutputType.GIF, editor.outputTypeState.value)
        slide("720p", "1080p")
        until { "Full HD" in texts() }
        slide("30", "60")
        slide("Recommended", "High")
        until { "Smooth motion" in texts() && "Better image quality" in texts() }

        val project = EditorFromHome.export()
        val output = EditorState.session
        assertEquals(1080, output.resolution)
        assertEquals(60, output.videoFrameRate)
        assertEquals((project.canvasWidth.toLong() * project.canvasHeight * 60 * 2f).toInt(), output.videoBitrate)
        assertEquals(1080, minOf(project.canvasWidth, project.canvasHeight))
    }
}

/** The watermark from home: the sheet's Watermark row, and the mark's image at its corner in the export (nothing in the program hides it). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExportWatermarkTest : ExportSheetOnScreen() {
    @Test
    fun theWatermarkStaysInTheExportAtItsCorner() {
        openSheet()
        assertTrue("Watermark" in texts())
        click("Example Studio")
        // the row's value opens the sliding watermark panel, which shows the row again
        until { texts().count { it == "Example Studio" } == 2 }

        val project = EditorFromHome.export()
        val mark = project.overlayModels.last() as StickerDraftModel
        assertEquals("draranor_export_water_mark.png", mark.filePath)
        assertEquals(WatermarkPosition.BOTTOM_RIGHT, editor.draftController.watermarkDraftModel.watermarkPosition)
        // its image exists, its size is the image's, and the drawn mark (size x scale) fits in the corner (to
        // a pixel or two: the offset comes from the whole-pixel scaled size)
        val image = BitmapFactory.decodeFile(mark.fileURL)
        assertEquals(Pair(image.width, image.height), mark.size.value)
        val (w, h) = mark.size.value.toList().map { it * mark.scale.value }
        assertEquals((project.canvasWidth - w) / 2, mark.offset.value.first.toFloat(), 2f)
        assertEquals((project.canvasHeight - h) / 2, mark.offset.value.second.toFloat(), 2f)
    }
}

/**
 * The watermark sheet's premium rule (no screen of the program composes editor.WatermarkView: it is
 * built here on a project as the editor would hand it its view model).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WatermarkPremiumTest {
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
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
