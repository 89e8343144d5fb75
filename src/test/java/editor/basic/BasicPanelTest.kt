package editor.basic

import androidx.compose.ui.geometry.Offset
import app.bravevel.EditorTouch
import app.editor.ComposeTree
import app.editor.timeline.TimelineOnScreen
import app.timeline.process.RotateProcessModel
import app.timeline.process.ScaleProcessModel
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From home: a clip tapped on the timeline, its tools' Transform: the basic panel. */
abstract class BasicFromHome : TimelineOnScreen() {
    protected fun openBasic() {
        open()
        tap(timeline.state.startPadding + unit(20f), unit(56f))
        until { loaded() && marks().isNotEmpty() }
        // the clip's tools (icons): split, delete, reverse, volume, liquify, transform...; tapped again while the project goes to the engine
        until { ComposeTree.texts().contains("Scale") || false.also { EditorTouch.tapTool(5) } }
    }
}

/** The basic panel's scale and rotate rulers reach the exported project. */
@RunWith(RobolectricTestRunner::class)
class BasicPanelTest : BasicFromHome() {
    @Test
    fun scaleAndRotateRulersReachTheExportedProject() {
        openBasic()
        val clip = timeline.state.fileConfigs[0].fileId()
        fun feature(type: Class<*>) = editor.fileModelRepository.state.transformModels.single { type.isInstance(it) && it.getStyle().fileId == clip }

        // the tab's ruler lies between the tabs and the reset row; a short drag left raises the value
        fun dragRuler() {
            val y = bounds("Scale").bottom + (bounds("Reset").top - bounds("Scale").bottom) * 0.4f
            val x = bounds("Basic").center.x
            touch(line(x, y, x - 30f, y, 3), at = Offset.Zero)
        }
        ComposeTree.click("Scale")
        dragRuler()
        val scale = (feature(ScaleProcessModel::class.java) as ScaleProcessModel).scale
        assertTrue("scale $scale", scale > 1f)
        ComposeTree.click("Rotate")
        dragRuler()
        val rotate = (feature(RotateProcessModel::class.java) as RotateProcessModel).rotate
        assertTrue("rotate $rotate", rotate > 0f)

        val exported = EditorFromHome.export().transformModels.filter { it.getStyle().fileId == clip }
        assertEquals(scale, exported.filterIsInstance<ScaleProcessModel>().single().scale, 0f)
        assertEquals(rotate, exported.filterIsInstance<RotateProcessModel>().single().rotate, 0f)
    }
}

/** Back on the basic panel closes it, as its done icon does, and leaves the editor open. */
@RunWith(RobolectricTestRunner::class)
class BasicPanelBackTest : BasicFromHome() {
    @Test
    fun backClosesThePanel() {
        openBasic()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(ComposeTree.texts().toString(), "Scale" in ComposeTree.texts())
        assertFalse(activity.isFinishing)
    }
}
