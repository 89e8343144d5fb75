package app.editor.timeline

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.editor.ComposeTree
import app.editor.viewmodel.EditorScreen
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.selvivan.video_merger.editorModule.activity.MainEditorActivity
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import viewmodel.EditorViewModel
import java.time.Duration

/**
 * The editor's timeline from the program's start (launcher, home, Video editor, two picked
 * 2-second clips): gestures go through the editor's compose view as the program receives them.
 * Each job's test is a class of its own, so each runs in a JVM of its own.
 */
@RunWith(RobolectricTestRunner::class)
abstract class TimelineOnScreen {

    @get:Rule
    val tmp = TemporaryFolder()

    protected lateinit var activity: MainEditorActivity
    protected lateinit var editor: EditorViewModel
    protected lateinit var timeline: Timeline

    /** [more] clips join the store's Holiday folder (rows 3 on); those [picked] are picked after a and b. */
    protected fun open(beforeNext: () -> Unit = {}, more: List<String> = emptyList(), picked: List<String> = emptyList()) {
        ComposeTree.releaseDispatchers()
        activity = EditorFromHome.open(tmp.root, more = more.associate { "Holiday/$it" to listOf<String>() },
            beforeNext = { picked.forEach { ComposeTree.click(it) }; beforeNext() })
        var screen: EditorScreen? = null
        until { screen = slots().filterIsInstance<EditorScreen>().firstOrNull(); screen != null }
        editor = screen!!.viewModel
        timeline = field(screen!!, "timeline")
        until { timeline.state.fileConfigs.size == 2 + picked.size && timeline.state.timelineItems.isNotEmpty() && marks().isNotEmpty() && loaded() }
        // the editor may apply the project to the engine once more; the timeline shows again after it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        until { loaded() && marks().isNotEmpty() }
    }

    /** Where the timeline's gesture area (its time marks and strip) stands in the compose view now. */
    protected val origin: Offset get() {
        // the marks' row stands in the gesture area, padded by 8 units on each side (once the
        // timeline shows: it gives way to a loading sign while the project goes to the engine)
        // (zoomed in, the 00:00 mark may stand out of sight: the last place found holds)
        until { loaded() && (marks().isNotEmpty() || lastOrigin != null) }
        val row = marks().lastOrNull()?.bounds ?: return lastOrigin!!
        return Offset(row.left - unit(8f), row.top - unit(8f)).also { lastOrigin = it }
    }
    private var lastOrigin: Offset? = null

    protected fun loaded() = editor.loadingStateFlow.value == com.draranor.editor.data.enums.LoadingState.success

    @Suppress("UNCHECKED_CAST")
    protected fun <T> field(owner: Any, name: String): T =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T

    protected fun root(): ViewRootForTest {
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView)!!
    }

    /** What the editor's composition remembers (its slot table). */
    protected fun slots(): List<Any?> = ComposeTree.remembered(root())

    /** The time marks' row: its node and its texts with their centres. */
    protected data class Row(val bounds: androidx.compose.ui.geometry.Rect, val texts: List<Pair<String, Float>>)

    protected fun marks(): List<Row> {
        val rows = ArrayList<Row>()
        fun texts(n: SemanticsNode): List<Pair<String, Float>> = n.config.getOrElse(SemanticsProperties.Text) { emptyList() }
            .map { it.text to n.boundsInRoot.center.x } + n.children.flatMap { texts(it) }
        fun walk(n: SemanticsNode) {
            val labels = texts(n)
            if (SemanticsProperties.CollectionInfo in n.config && labels.any { it.first == "00:00" }) rows.add(Row(n.boundsInRoot, labels))
            n.children.forEach { walk(it) }
        }
        walk(root().semanticsOwner.unmergedRootSemanticsNode)
        return rows
    }

    protected fun idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); ComposeTree.layout() }

    protected fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out: ${ComposeTree.texts()}" }
            idle()
            Thread.sleep(10)
        }
    }

    /** One list of points per finger (all of the same length), in the timeline's own coordinates. */
    protected fun touch(vararg moves: List<Pair<Float, Float>>, hold: Long = 0L, at: Offset? = null) {
        val view = root().view
        val from = at ?: origin
        val t0 = SystemClock.uptimeMillis()
        fun event(action: Int, step: Int, count: Int): MotionEvent {
            val props = Array(count) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = Array(count) { MotionEvent.PointerCoords().apply { x = moves[it][step].first + from.x; y = moves[it][step].second + from.y } }
            return MotionEvent.obtain(t0, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        val n = moves.size
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 1)); idle()
        // a long press is timed on the wall clock (the pointer input's timeout is a delay off the looper)
        val held = System.currentTimeMillis() + hold
        while (System.currentTimeMillis() < held) { idle(); Thread.sleep(10) }
        if (n > 1) { view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl 8), 0, n)); idle() }
        for (s in 1 until moves[0].size) { view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, s, n)); idle() }
        val last = moves[0].size - 1
        if (n > 1) { view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl 8), last, n)); idle() }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, last, 1)); idle()
    }

    protected fun tap(x: Float, y: Float) = touch(listOf(x to y))

    protected fun line(x0: Float, y0: Float, x1: Float, y1: Float, steps: Int = 10) =
        (0..steps).map { x0 + (x1 - x0) * it / steps to y0 + (y1 - y0) * it / steps }

    protected val density get() = activity.resources.displayMetrics.density
    protected fun unit(v: Float) = scaledDp(v) * density


    /** The bounds of the first node showing [text], in the compose view. */
    protected fun bounds(text: String): androidx.compose.ui.geometry.Rect {
        ComposeTree.waitFor(text)
        return ComposeTree.nodes().first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }.boundsInRoot
    }
}

class TimelineTest : TimelineOnScreen() {
    @Test
    fun showsBothClipsWithThumbnailsTimeMarksAndFollowsThePlayhead() {
        open()
        val state = timeline.state
        assertEquals(listOf("1", "2"), state.fileConfigs.map { it.fileUri.substringAfterLast('/') })
        // grey frames from the native stand-in reach the thumbs of both clips (the row's first
        // place draws the time label, not a frame)
        until { state.timelineItems.filter { it.image.value.width == 64 }.map { it.fileName }.toSet().size == 2 }
        val marks = marks().last().texts.map { it.first }
        assertTrue(marks.toString(), marks.containsAll(listOf("00:00", "00:01", "00:02", "00:04")))
        // the time marks follow the player's time: the 00:02 mark moves left towards the playhead
        val before = marks().last().texts.first { it.first == "00:02" }.second
        editor.isPlayingState.value = true
        editor.playheadPosition.value = 1_000_000L
        idle()
        assertTrue(marks().last().texts.first { it.first == "00:02" }.second < before - unit(4f))
    }
}

class TimelineAddClipTest : TimelineOnScreen() {
    @Test
    fun plusAddsAClipThroughThePicker() {
        open()
        val plus = ComposeTree.nodes().filter { androidx.compose.ui.semantics.SemanticsActions.OnClick in it.config }
            .map { it.boundsInRoot }.filter { it.top >= origin.y && it.right > root().view.width - unit(60f) }
        touch(listOf(plus.first().center.x to plus.first().center.y), at = Offset.Zero)
        assertTrue(editor.isVideoOverlayVisible.value)
        ComposeTree.click("Holiday")
        ComposeTree.click("b.mp4")
        until { timeline.state.fileConfigs.size == 3 }
        // the picked clip goes in at the playhead (the start)
        assertEquals(listOf("2", "1", "2"), EditorFromHome.export().fileConfigModels.map { it.fileUri.substringAfterLast('/') })
    }
}

class TimelineTransitionTapTest : TimelineOnScreen() {
    @Test
    fun tapOnTheBoundaryBetweenClipsOpensTransition() {
        open()
        val state = timeline.state
        val (first, second) = state.fileConfigs
        val y = unit(56f)
        // a scrub by the first clip's length brings the boundary under the playhead
        val length = state.timeToPixels(first.timelineDuration, state.pixelsPerUnit.value)
        touch(line(unit(300f), y, unit(300f) - length, y))
        tap(state.startPadding + state.timeToPixels(first.timelineDuration - state.currentPlayerTime.value, state.pixelsPerUnit.value), y)
        assertEquals(EditorFeatureViewType.TRANSITION, editor.editorFeatureViewTypeState.value)
        assertEquals(first to second, editor.selectedFilePair)
    }
}

class TimelineScrubZoomTest : TimelineOnScreen() {
    @Test
    fun dragScrubsAndPinchZoomsWithinOneToEightyTimes() {
        open()
        val state = timeline.state
        val y = unit(56f)
        touch(line(unit(300f), y, unit(300f) - state.timeToPixels(state.fileConfigs[0].timelineDuration, state.pixelsPerUnit.value), y))
        assertTrue(editor.playheadPosition.value > 0L)
        val base = state.pixelsRange.first
        repeat(6) { touch(line(unit(150f), y, unit(50f), y), line(unit(170f), y, unit(290f), y)) }
        assertEquals(base * 80, state.timelineWidth, 1f)
        repeat(8) { touch(line(unit(50f), y, unit(150f), y), line(unit(290f), y, unit(170f), y)) }
        assertEquals(base, state.timelineWidth, 1f)
    }
}

class TimelineClipTapTest : TimelineOnScreen() {
    @Test
    fun tapOnAClipSelectsItAndOpensTheClipTools() {
        open()
        val first = timeline.state.fileConfigs[0]
        tap(timeline.state.startPadding + unit(20f), unit(56f))
        assertEquals(EditorFeatureViewType.INTERMEDIATE_EDIT, editor.editorFeatureViewTypeState.value)
        assertEquals(first.label2, editor.selectedFileState.value.label2)
    }
}

class TimelineMuteTest : TimelineOnScreen() {
    @Test
    fun muteTogglesTheAudioOfAllClips() {
        open()
        val mute = bounds("Mute")
        touch(listOf(mute.center.x to mute.center.y), at = Offset.Zero)
        until { timeline.state.isAudioClipMuted.value }
        // the volumes go to the engine; the project is exported once that is done
        until { loaded() }
        val project = EditorFromHome.export()
        assertTrue(project.volumeList.isNotEmpty())
        assertTrue(project.volumeList.all { (it as app.timeline.process.VolumeProcessModel).volume == 0f })
    }
}

class TimelineTrimTest : TimelineOnScreen() {
    @Test
    fun theRightHandleTrimsTheSelectedClipDownToItsMinimum() {
        open()
        val state = timeline.state
        tap(state.startPadding + unit(20f), unit(56f))
        // the timeline gives way to its loading sign while the project goes to the engine: the drag waits for it
        until { loaded() && marks().isNotEmpty() && state.rightHandleBounds.first.x > 0f }
        val right = state.rightHandleBounds
        val x = (right.first.x + right.second.x) / 2
        val y = unit(56f)
        // dragged far left: the clip's end stops one second after its start
        touch(line(x, y, x - unit(200f), y, 20))
        val clips = EditorFromHome.export().fileConfigModels
        assertEquals(1_000_000L, clips[0].endTime - clips[0].startTime)
    }
}

class TimelineReorderTest : TimelineOnScreen() {
    @Test
    fun longPressAndDragMovesAClipAfterTheOther() {
        open()
        val state = timeline.state
        val (first, _) = state.fileConfigs
        val x = state.startPadding + state.timeToPixels(first.timelineDuration / 2 - state.currentPlayerTime.value, state.pixelsPerUnit.value)
        // a long press on the first clip picks it up; dropped past the second, it goes after it
        touch(line(x, unit(56f), root().view.width - unit(10f), unit(56f), 10), hold = 1000L)
        // the new order goes to the engine; the project is exported once that is done
        until { loaded() }
        assertEquals(listOf("2", "1"), EditorFromHome.export().fileConfigModels.map { it.fileUri.substringAfterLast('/') })
    }
}
