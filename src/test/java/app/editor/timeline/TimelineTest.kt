package app.editor.timeline

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.ComponentName
import org.robolectric.RuntimeEnvironment
import com.draranor.videoeditor_vidart.export.service.ExportService
import java.time.Duration
import com.selvivan.video_merger.R
import com.selvivan.video_merger.screens.homeScreen.HomeScreenActivity
import com.selvivan.video_merger.screens.splashScreen.SplashScreenActivity
import com.draranor.editor.app.activity.EditorAppActivity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.editor.model.DraftCardModel
import app.ffmpeg.TestVideos
import app.premium.PremiumActivityBridge
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.models.PremiumItem
import file.models.VideoFileModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import viewmodel.EditorViewModel
import app.storage.FileManager
import app.player.jni.PlayerBridge

/**
 * The editor's timeline as the editor screen builds it: a new project from two picked clips (made
 * with ffmpeg), its view model, and the timeline shown in an activity; gestures go through the
 * activity's view.
 */
@RunWith(RobolectricTestRunner::class)
class TimelineTest {

    @get:Rule
    val dir = TemporaryFolder()

    private lateinit var activity: ComponentActivity
    private lateinit var editor: EditorViewModel
    private lateinit var timeline: Timeline
    private val muted = mutableStateOf(false)
    private var host: org.robolectric.android.controller.ActivityController<EditorAppActivity>? = null

    /** Closing the editor disposes the timeline, which ends its subscriptions to the shared flows. */
    @org.junit.After
    fun close() {
        host?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open() {
        app.editor.ComposeTree.releaseDispatchers()
        activity = editorHost()
        // picked clips are kept in the editor's own folder
        val folder = java.io.File(FileManager.baseDirectory).apply { mkdirs() }
        val clips = listOf(TestVideos.clip(folder, "a.mp4", 3.0, true), TestVideos.clip(folder, "b.mp4", 2.0, true))
        val picked = ArrayList(clips.mapIndexed { i, f ->
            VideoFileModel(uuid = "clip$i", title = f.name, filePath = f.path, fileUri = f.path)
        })
        // the picked files are known to the engine by their uuid, as the editor's setVideoFilePath
        // registers them (nothing in the build calls it yet)
        picked.forEach { PlayerBridge.wrapper.addVideoPath(it.filePath!!, it.uuid, 0L) }
        val host = object : PremiumActivityBridge {
            override fun showPremiumPrompt() {}
            override fun isPremium() = false
            override suspend fun purchaseItem(premiumItem: PremiumItem): Any? = null
            override fun restorePurchases() {}
            override fun getProductId() = ""
            override fun getPlanName(): String? = null
            override fun getEditor(): Activity = activity
            override fun getActivity(): Activity = activity
            override fun getContext(): Context = activity
        }
        editor = EditorViewModel({}, { _, _ -> }, {}, null, null, { true },
            DraftCardModel(videoFileModelList = picked), EditorFeatureViewType.ALL, false, null, host)
        timeline = Timeline(editor.playheadPosition, editor.isTimelineVisibleState, editor.totalDurationState,
            editor.isPlayingState, editor.loadingStateFlow, editor.playbackRateState, editor, muted,
            editor.selectedFileState)
        activity.setContent { timeline.render() }
        until { timeline.state.fileConfigs.size == 2 && timeline.state.timelineItems.isNotEmpty() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** Runs the main looper, frames included, until done holds (30 s at most). */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60000
        while (!done()) {
            check(System.currentTimeMillis() < end) {
                "timed out: editor ${editor.getFileConfigs().size} files, ${editor.loadingStateFlow.value}; " +
                    "timeline ${timeline.state.fileConfigs.size} files, thumbs " +
                    timeline.state.timelineItems.map { "${it.fileName}:${it.time}:${it.loadingState}:${it.image.value.width}" }
            }
            idle()
            Thread.sleep(10)
        }
    }

    /** Launcher -> home -> Video editor: the editor host the program opens. */
    private fun editorHost(): ComponentActivity {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        idle()
        val home = Robolectric.buildActivity(HomeScreenActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        home.findViewById<View>(R.id.video_editor_item)!!.performClick()
        idle()
        var started: Intent
        do { started = shadowOf(home).nextStartedActivity } while (started.action == "android.content.pm.action.REQUEST_PERMISSIONS")
        // the system hands the bound export service's binder to the host's connection
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(ExportService::class.java).create().get()
        val bind = Intent(app, ExportService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(app, ExportService::class.java), service.onBind(bind))
        host = Robolectric.buildActivity(EditorAppActivity::class.java, Intent(started).setClass(home, EditorAppActivity::class.java)).setup()
        return host!!.get()
    }

    private fun texts(): List<Pair<String, Float>> {
        val view = findRoot(activity.window.decorView)!!
        val out = ArrayList<Pair<String, Float>>()
        fun walk(node: SemanticsNode) {
            if (SemanticsProperties.Text in node.config) node.config[SemanticsProperties.Text].forEach { out.add(it.text to node.boundsInRoot.center.x) }
            node.children.forEach { walk(it) }
        }
        walk(view.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    private fun findRoot(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findRoot(v.getChildAt(i))?.let { return it }
        return null
    }

    private fun touch(vararg moves: List<Pair<Float, Float>>) {
        // one list of points per finger, all of the same length
        val view = findRoot(activity.window.decorView)!!.view
        val t0 = SystemClock.uptimeMillis()
        fun event(action: Int, step: Int, count: Int): MotionEvent {
            val props = Array(count) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = Array(count) { MotionEvent.PointerCoords().apply { x = moves[it][step].first; y = moves[it][step].second } }
            return MotionEvent.obtain(t0, t0 + step * 20L, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        val n = moves.size
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 1)); idle()
        if (n > 1) { view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl 8), 0, n)); idle() }
        for (s in 1 until moves[0].size) { view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, s, n)); idle() }
        val last = moves[0].size - 1
        if (n > 1) { view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl 8), last, n)); idle() }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, last, 1)); idle()
    }

    private fun line(x0: Float, y0: Float, x1: Float, y1: Float, steps: Int = 10) =
        (0..steps).map { x0 + (x1 - x0) * it / steps to y0 + (y1 - y0) * it / steps }

    private val density get() = activity.resources.displayMetrics.density
    private fun unit(v: Float) = scaledDp(v) * density

    @Test
    fun showsBothClipsWithThumbnailsTimeMarksAndFollowsThePlayhead() {
        open()
        val state = timeline.state
        assertEquals(listOf("clip0", "clip1"), state.fileConfigs.map { it.label2 })
        // grey frames from the native stand-in reach the thumbs of both clips
        until { state.timelineItems.map { it.fileName }.toSet() == setOf("a.mp4", "b.mp4") &&
            state.timelineItems.all { it.image.value.width == 64 } }
        val marks = texts().map { it.first }
        assertTrue(marks.toString(), marks.containsAll(listOf("00:00", "00:01", "00:02", "00:04")))
        // the time marks follow the player's time: the 00:02 mark moves left towards the playhead
        val before = texts().first { it.first == "00:02" }.second
        editor.isPlayingState.value = true
        editor.playheadPosition.value = 1_000_000L
        idle()
        assertTrue(texts().first { it.first == "00:02" }.second < before - unit(4f))
    }

    private fun tap(x: Float, y: Float) = touch(listOf(x to y))

    @Test
    fun tapOnTheBoundaryBetweenClipsOpensTransition() {
        open()
        val (first, second) = timeline.state.fileConfigs
        val y = unit(56f)
        // the rows follow the playhead: standing at the boundary puts it under the playhead
        editor.playheadPosition.value = first.timelineDuration
        idle()
        tap(timeline.state.startPadding, y)
        assertEquals(EditorFeatureViewType.TRANSITION, editor.editorFeatureViewTypeState.value)
        assertEquals(first to second, editor.selectedFilePair)
    }

    @Test
    fun plusOpensTheVideoPicker() {
        open()
        val plus = clickables().single()
        tap(plus.center.x, plus.center.y)
        assertTrue(editor.isVideoOverlayVisible.value)
    }

    private fun clickables(): List<androidx.compose.ui.geometry.Rect> {
        val out = ArrayList<androidx.compose.ui.geometry.Rect>()
        fun walk(node: SemanticsNode) {
            if (androidx.compose.ui.semantics.SemanticsActions.OnClick in node.config) out.add(node.boundsInRoot)
            node.children.forEach { walk(it) }
        }
        walk(findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    @Test
    fun dragScrubsAndPinchZoomsWithinOneToEightyTimes() {
        open()
        val state = timeline.state
        val y = unit(56f)
        touch(line(unit(300f), y, unit(200f), y))
        assertTrue(editor.playheadPosition.value > 0L)
        val base = state.pixelsRange.first
        repeat(6) { touch(line(unit(150f), y, unit(50f), y), line(unit(170f), y, unit(290f), y)) }
        assertEquals("zoom ${state.handleWidthState.value}, paused ${editor.isPausedState.value}, " +
            "dragged ${state.currentFileConfig.value.label2}", base * 80, state.timelineWidth, 1f)
        repeat(8) { touch(line(unit(50f), y, unit(150f), y), line(unit(290f), y, unit(170f), y)) }
        assertEquals(base, state.timelineWidth, 1f)
    }
}
