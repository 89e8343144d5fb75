package app.adjustment

import adjustment.AdjustmentDraftModel
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.compose.BrightnessPanel
import app.compose.OwnerCleanupAction
import app.editor.ComposeTree
import app.editor.ServedAssets
import app.editor.filter.FilterFromHome
import app.editor.filteradjust.LayersRow
import app.editor.timeline.TimelineOnScreen
import app.storage.FileManager
import com.draranor.editor.data.enums.AdjustmentCurveType
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * From home, a filter added, then the layers screen's add adjust: the adjust panel. Its sliders read
 * a tap in the frame they draw, so the window is drawn after a tap.
 */
abstract class AdjustFromHome : TimelineOnScreen() {
    @get:Rule
    val served = ServedAssets()

    protected fun labelled(n: SemanticsNode): Boolean = SemanticsProperties.Text in n.config || n.children.any { labelled(it) }

    /** A panel's header: three icons across its width (cancel or close, the middle one, done or close). */
    protected fun header(): List<SemanticsNode> {
        val width = root().view.width
        return ComposeTree.nodes().filter { SemanticsActions.OnClick in it.config && !labelled(it) }
            .groupBy { it.boundsInRoot.center.y }.values.map { row -> row.sortedBy { it.boundsInRoot.left } }
            .single { it.size == 3 && it.first().boundsInRoot.left < width * 0.1f && it.last().boundsInRoot.right > width * 0.9f }
    }

    protected fun openAdjust() {
        open()
        FilterFromHome.add(0.7f)
        LayersRow.tap(1) // add adjust
        ComposeTree.waitFor("Brightness")
    }

    protected fun adjustments() = editor.fileModelRepository.state.filterAdjustList.filterIsInstance<AdjustmentDraftModel>()

    protected fun tapAndDraw(x: Float, y: Float) {
        touch(listOf(x to y), at = Offset.Zero)
        draw()
    }

    protected fun draw() {
        val view = activity.window.decorView
        repeat(3) { view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))); idle() }
    }

    protected fun act(n: SemanticsNode) { n.config[SemanticsActions.OnClick].action!!.invoke(); repeat(5) { ComposeTree.idle() } }
}

/** The brightness slider (a box of 260 units, centred, between the header and the tabs), tapped near its start, then done. */
class AdjustPanelTest : AdjustFromHome() {
    @Test
    fun aBrightnessChangeGoesIntoTheProject() {
        openAdjust()
        val header = header()
        val top = header.last().boundsInRoot.bottom
        val tabs = ComposeTree.nodes().filter { SemanticsActions.OnClick in it.config && labelled(it) && it.boundsInRoot.top > top }.minOf { it.boundsInRoot.top }
        tapAndDraw(root().view.width / 2f - unit(130f) + unit(50f), (top + tabs) / 2)
        // the value the panel shows in place of the default 50
        val shown = ComposeTree.texts().mapNotNull { it.toIntOrNull() }.single()
        assertTrue(shown in 1 until 50)
        act(header.last()) // done
        val saved = EditorFromHome.export().filterAdjustList.filterIsInstance<AdjustmentDraftModel>().single()
        assertEquals(shown, saved.brightness.value.toInt())
    }
}

/** The brightness slider tapped, then the Contrast tab, drawn in the same slider: the brightness tap is not fed into it. */
class SliderTabTest : AdjustFromHome() {
    @Test
    fun aTapOnOneTabsSliderLeavesTheNextTabAlone() {
        openAdjust()
        fun shown() = ComposeTree.texts().mapNotNull { it.toIntOrNull() }.single()
        ComposeTree.click("Contrast")
        val contrast = shown()
        ComposeTree.click("Brightness")
        val top = header().last().boundsInRoot.bottom
        val tabs = ComposeTree.nodes().filter { SemanticsActions.OnClick in it.config && labelled(it) && it.boundsInRoot.top > top }.minOf { it.boundsInRoot.top }
        tapAndDraw(root().view.width / 2f - unit(130f) + unit(50f), (top + tabs) / 2)
        ComposeTree.click("Contrast")
        draw()
        assertEquals(contrast, shown())
    }
}

/** The HSL tab: a hue change colours the adjustment, the header's reset clears it, and the closed panel leaves the layer with no colour. */
class HslResetTest : AdjustFromHome() {
    @Test
    fun resetLeavesNoColour() {
        openAdjust()
        ComposeTree.click("HSL")
        val hue = bounds("Hue")
        // the row: the label in 70 units, then the slider
        tapAndDraw(hue.center.x + unit(35f) + unit(30f), hue.center.y)
        assertTrue(adjustments().single().hslModel.value.hasColor())
        val header = header()
        act(header[1]) // reset
        assertFalse(adjustments().single().hslModel.value.hasColor())
        act(header.first()) // close
        val saved = EditorFromHome.export().filterAdjustList.filterIsInstance<AdjustmentDraftModel>().single()
        assertFalse(saved.hslModel.value.hasColor())
    }
}

/** The Curve tab (the seventh of ten): a vertical drag on its canvas, under the panel's two icons, moves a point of the RGB curve; closed, the project keeps it. */
class CurveDragTest : AdjustFromHome() {
    @Test
    fun aDragWritesTheRgbCurve() {
        openAdjust()
        ComposeTree.nodes().single { it.config.getOrElseNullable(SemanticsProperties.CollectionInfo) { null }?.columnCount == 10 }.config[SemanticsActions.ScrollToIndex].action!!.invoke(6)
        ComposeTree.idle()
        ComposeTree.click("Curve")
        val width = root().view.width
        val icons = ComposeTree.nodes().filter { SemanticsActions.OnClick in it.config && !labelled(it) }.groupBy { it.boundsInRoot.center.y }.values
            .single { it.size == 2 && it.minOf { n -> n.boundsInRoot.left } < width * 0.1f && it.maxOf { n -> n.boundsInRoot.right } > width * 0.9f }
        val y = icons[0].boundsInRoot.bottom + 60f
        touch(line(width / 2f, y, width / 2f, y + unit(40f)), at = Offset.Zero)
        ComposeTree.click("Cancel") // close
        val curve = EditorFromHome.export().filterAdjustList.filterIsInstance<AdjustmentDraftModel>().single().toneCurveModel.value
        assertNotEquals(listOf(listOf(0, 255), listOf(0, 255)), listOf(curve.rgbCurvex, curve.rgbCurvey))
    }
}

/**
 * The Curve tab's panel on its own, with a curve set in the model: reset puts the curves back as
 * the panel was opened, and closes it.
 */
@RunWith(RobolectricTestRunner::class)
class CurveResetTest {
    @Test
    fun resetRestoresTheOpenedCurves() {
        // as the editor's activity opens FileManager's preferences
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        FileManager.sharedPreferences = activity.getSharedPreferences(FileManager.sharedPrefsName, Context.MODE_PRIVATE)
        val draft = AdjustmentDraftModel()
        var closed = 0
        val curves = BrightnessPanel(draft.toneCurveModel, { closed++ }, {})
        draft.toneCurveModel.value.redCurvey = mutableListOf(0, 128, 200)
        curves.model.selectCurveType(AdjustmentCurveType.Red)
        curves.model.updateResetState()
        assertEquals(listOf(0, 128, 200), curves.model.yPoints.value)
        assertTrue(curves.model.canReset.value)
        OwnerCleanupAction(curves).invoke()
        assertEquals(listOf(0, 255), draft.toneCurveModel.value.redCurvey)
        assertEquals(1, closed)
    }
}

/**
 * The Curve tab's canvas on its own, with a three-point RGB curve: the canvas is padded by 100 px
 * at the start and 20 px at the top, and a press on the point drawn there, then a drag down, moves
 * that point.
 */
@RunWith(RobolectricTestRunner::class)
class CurvePressTest {
    @Test
    fun aPressOnADrawnPointDragsThatPoint() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        FileManager.sharedPreferences = activity.getSharedPreferences(FileManager.sharedPrefsName, Context.MODE_PRIVATE)
        val draft = AdjustmentDraftModel()
        draft.toneCurveModel.value.rgbCurvex = mutableListOf(0, 100, 255)
        draft.toneCurveModel.value.rgbCurvey = mutableListOf(0, 20, 255)
        val curves = BrightnessPanel(draft.toneCurveModel, {}, {})
        activity.setContent { curves.drawCurvePoints() }
        ComposeTree.idle()
        val view = (activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView).getChildAt(0)
        fun touch(action: Int, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0)).also { ComposeTree.idle() }
        touch(MotionEvent.ACTION_DOWN, 20f)
        for (y in listOf(40f, 60f, 80f)) touch(MotionEvent.ACTION_MOVE, y)
        touch(MotionEvent.ACTION_UP, 80f)
        val ys = draft.toneCurveModel.value.rgbCurvey
        assertTrue("$ys", ys[0] > 0)
        assertEquals(listOf(20, 255), ys.drop(1))
    }
}
