package editor.compose

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.editor.ComposeTree
import app.editor.ServedAssets
import app.editor.timeline.TimelineOnScreen
import com.draranor.editor.data.enums.transition.TransitionType
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.shadows.ShadowChoreographer

/** From home, a tap on the timeline's boundary between the clips, the transition panel: the served transition with the duration set on its slider goes into the project. */
class TransitionPanelTest : TimelineOnScreen() {
    @get:Rule
    val served = ServedAssets()

    private fun clickables(n: SemanticsNode): List<SemanticsNode> =
        (if (SemanticsActions.OnClick in n.config) listOf(n) else emptyList()) + n.children.flatMap { clickables(it) }

    @Test
    fun aTransitionWithItsDurationGoesIntoTheProject() {
        open()
        val state = timeline.state
        val first = state.fileConfigs[0]
        val y = unit(56f)
        // as TimelineTransitionTapTest: a scrub by the first clip's length brings the boundary under the playhead, then a tap on it
        touch(line(unit(300f), y, unit(300f) - state.timeToPixels(first.timelineDuration, state.pixelsPerUnit.value), y))
        until { loaded() && marks().isNotEmpty() }
        tap(state.startPadding + state.timeToPixels(first.timelineDuration - state.currentPlayerTime.value, state.pixelsPerUnit.value), y)
        ComposeTree.waitFor("Apply All")
        // the grid (the one vertical list) and its one served transition
        fun cells() = ComposeTree.nodes().filter { SemanticsProperties.VerticalScrollAxisRange in it.config }.flatMap { clickables(it) }
        until { cells().isNotEmpty() }
        fun act(n: SemanticsNode) = n.config[SemanticsActions.OnClick].action!!.invoke()
        // the picked cell shows a spinner that asks for frames for ever: frames come on the clock
        ShadowChoreographer.setPaused(true)
        act(cells().first())
        // the panel's default duration: half the shorter clip, at most 400000; the slider in steps of 100000
        ComposeTree.waitFor("0.4s")
        ComposeTree.until { ComposeTree.nodes().any { SemanticsActions.SetProgress in it.config && SemanticsProperties.Disabled !in it.config } }
        ComposeTree.nodes().last { SemanticsActions.SetProgress in it.config }.config[SemanticsActions.SetProgress].action!!.invoke(3f)
        ComposeTree.waitFor("0.3s")
        ComposeTree.click("Save")
        val saved = EditorFromHome.export().fileConfigModels.first().transitionProcessModel
        assertEquals(TransitionType.FADE_TRANSITION, saved.transitionType)
        assertEquals("basic", saved.categoryName)
        assertEquals(300_000L, saved.transitionDuration)
    }
}
