package editor.compose

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.editor.EditorProject
import app.ffmpeg.TestVideos
import app.editor.ServedAssets
import com.draranor.editor.data.enums.transition.TransitionType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The transition panel at the boundary of the project's two clips: a tapped transition goes into the clip's config. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the editor's thumbnail placeholders are real bitmaps
class TransitionPanelTest {
    @get:Rule
    val served = ServedAssets()

    @Test
    fun tappedTransitionIsSetOnTheClipBoundary() {
        val vm = EditorProject.open()
        val (first, second) = vm.getFileConfigs()
        // the timeline's boundary tap selects the pair; the router then opens the panel with the
        // default duration (half the shorter clip, at most 400000) and the cut's time
        vm.selectedFilePair = first to second
        val shorter = minOf(first.duration, second.duration)
        first.transitionProcessModel.transitionDuration = minOf(shorter / 2, 400000L)
        val panel = TransitionView(first.uuid, first.startTime + first.transitionProcessModel.transitionDuration / 2,
            shorter, first.transitionProcessModel, vm)
        app.editor.ComposeTree.releaseDispatchers()
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = host.get()
        activity.setContent { panel.bottomSheet() }
        TestVideos.idleUntil { panel.viewModel.itemsState.value.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        val view = findRoot(activity.window.decorView)!!
        view.measureAndLayoutForTest() // the layout pass a drawn frame runs

        // the grid (the one vertical list) and its one served transition
        val root = view.semanticsOwner.unmergedRootSemanticsNode
        val grid = find(root) { SemanticsProperties.VerticalScrollAxisRange in it.config }!!
        // (the tap also starts the preview's playback, so the looper is not run after it)
        find(grid) { SemanticsActions.OnClick in it.config }!!.config[SemanticsActions.OnClick].action!!()

        val saved = vm.fileModelRepository.state.fileConfigModels.first { it.uuid == first.uuid }.transitionProcessModel
        assertEquals(TransitionType.FADE_TRANSITION, saved.transitionType)
        assertEquals("basic", saved.categoryName)
        assertEquals(400000L, saved.transitionDuration)
        // the panel's screen closes (its selected item's spinner stops), and the engine apply the tap started
        // ends, so it holds no player lock into the next test
        host.pause().stop().destroy()
        TestVideos.idleUntil { vm.applyChangesJob?.isCompleted != false }
    }

    private fun find(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (match(node)) node else node.children.firstNotNullOfOrNull { find(it, match) }

    private fun findRoot(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findRoot(v.getChildAt(i))?.let { return it }
        return null
    }
}
