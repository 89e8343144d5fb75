package app.beat.editor

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.editor.ComposeTree
import app.editor.EditorProject
import app.editor.timeline.scaledDp
import app.state.StateHolder
import com.draranor.editor.data.enums.ConfigOperations
import com.draranor.editor.data.enums.EditorFeatureViewType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import viewmodel.EditorViewModel

/** The speed panel on a real project: Normal, then dragging the speed slider, sets the selected clip's speed in the project. */
@RunWith(RobolectricTestRunner::class)
class SpeedFeaturePanelTest {

    @After
    fun closeEditor() = EditorProject.closeAll()

    private lateinit var activity: ComponentActivity

    private fun root(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) root(v.getChildAt(i))?.let { return it }
        return null
    }

    private fun nodes(): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            out.add(node)
            node.children.forEach { walk(it) }
        }
        walk(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    private fun text(node: SemanticsNode) =
        if (SemanticsProperties.Text in node.config) node.config[SemanticsProperties.Text].joinToString { it.text } else ""

    // past the panels' entrance animations
    private val speedLabel = Regex("[0-9]+[.,][0-9]x")

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Opens the speed panel on the first clip, as the editor's feature panel does, and taps an option. */
    private fun openOption(vm: EditorViewModel, option: Int) {
        vm.selectCurrentElement(vm.getFileConfigs().first())
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val panel = SpeedFeaturePanel(vm)
        activity.setContent {
            vm.showFeature(EditorFeatureViewType.INTERMEDIATE_SPEED)
            vm.resetOverlayFlags()
            panel.Frame()
        }
        idle()
        SpeedOptionHandler(panel)(panel.OPTIONS[option])
        idle()
    }

    @Test
    fun draggingTheNormalSpeedSliderSetsTheClipsSpeed() {
        val vm = EditorProject.open()
        val clip = vm.getFileConfigs().first()
        // the option row's handler, on its Normal item
        openOption(vm, 0)

        // drag the slider's thumb (under its "1.0x" label, in the locale's format) to the right
        val texts = nodes().map { text(it) }
        val label = (nodes().firstOrNull { speedLabel.matches(text(it)) } ?: throw AssertionError("no speed label in $texts")).boundsInRoot
        val density = activity.resources.displayMetrics.density
        val x = label.center.x
        val y = label.bottom + 14 * density
        val view = root(activity.window.decorView)!!.view
        val t0 = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) {
            val event = MotionEvent.obtain(t0, t0 + step * 20L, action, x + step * 12 * density, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        touch(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..6) touch(MotionEvent.ACTION_MOVE, step)
        touch(MotionEvent.ACTION_UP, 6)
        idle()

        val speed = vm.fileModelRepository.state.fileConfigModels.first { it.uuid == clip.uuid }.speedProcessModel.normalSpeed
        assertTrue("speed $speed", speed > 1f)
        assertTrue(nodes().any { speedLabel.matches(text(it)) && text(it) != texts.first { t -> speedLabel.matches(t) } })
        assertTrue(ConfigOperations.Speed in vm.fileModelRepository.state.configOperationList)
    }

    /**
     * The Curve option's beat canvas: it lies 16 units below the row that starts with the duration
     * text (24 units high), and its points are drawn inset by their 16 px radius (the middle one's
     * centre at the canvas's lower edge). A drag from where the middle point is drawn moves it.
     */
    @Test
    fun aBeatPointIsDraggedFromWhereItIsDrawn() {
        val vm = EditorProject.open()
        openOption(vm, 1)

        val density = activity.resources.displayMetrics.density
        val row = nodes().first { text(it).startsWith("Duration") }.boundsInRoot
        val canvas = Offset(row.left, row.center.y + (12 + 16) * scaledDp(1f) * density)
        val middle = canvas + Offset(16f, 16f) + Offset(127.5f, 127.5f)
        val root = root(activity.window.decorView)!!
        val t0 = SystemClock.uptimeMillis()
        // the drag starts once past the touch slop, half of it either side of the centre
        val half = android.view.ViewConfiguration.get(activity).scaledTouchSlop / 2f + 1f
        val moves = listOf(MotionEvent.ACTION_DOWN to -half, MotionEvent.ACTION_MOVE to half, MotionEvent.ACTION_MOVE to 30f,
            MotionEvent.ACTION_MOVE to 50f, MotionEvent.ACTION_UP to 50f)
        for ((step, move) in moves.withIndex()) {
            val event = MotionEvent.obtain(t0, t0 + step * 20L, move.first, middle.x, middle.y + move.second, 0)
            root.view.dispatchTouchEvent(event)
            event.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        idle()

        // the curve's y values, as the canvas observes them
        val ys = ComposeTree.remembered(root).filterIsInstance<StateHolder<*>>().map { it.value }
            .filterIsInstance<List<*>>().filter { it.size == 3 && it.first() == 127.5f }
        assertTrue("$ys", ys.any { (it[1] as Float) > 157.5f && it[2] == 127.5f })
    }
}
