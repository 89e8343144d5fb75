package app.effects

import adjustment.EffectDraftModel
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
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.effects.EffectsType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The effects panel: its video effects button opens the served catalogue, and a tapped effect goes into the project. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the editor's thumbnail placeholders are real bitmaps
class EffectsPanelTest {
    @get:Rule
    val served = ServedAssets()
    private lateinit var host: org.robolectric.android.controller.ActivityController<ComponentActivity>
    private lateinit var activity: ComponentActivity

    @Test
    fun tappedEffectGoesIntoTheProject() {
        val vm = EditorProject.open()
        // as the editor's feature router builds the panel for the effects tool
        val panel = IntermediateEffectsView(vm, { vm.fileModelRepository.state.effectsModelsList },
            { vm.openFeature(EditorFeatureViewType.ALL) })
        app.editor.ComposeTree.releaseDispatchers()
        host = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity = host.get()
        activity.setContent { panel.renderFeature(EditorFeatureViewType.INTERMEDIATE_EFFECTS) }

        // the first of the effect kinds' buttons: video effects
        clickFirstIn { SemanticsProperties.HorizontalScrollAxisRange in it.config }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the click guard lifts after 250 ms
        // the picker's grid (the one vertical list) with the served effect first (the last is none);
        // the tap also starts the preview's playback, so the looper is not run after it
        clickFirstIn { SemanticsProperties.VerticalScrollAxisRange in it.config }

        val added = vm.fileModelRepository.state.effectsModelsList.single() as EffectDraftModel
        assertEquals(EffectsType.LIGHTING, added.effectsType)
        assertEquals("basic", added.categoryName)
        // the panel's screen closes and the engine apply the tap started ends, so it holds no player lock
        // into the next test
        host.pause().stop().destroy()
        TestVideos.idleUntil { vm.applyChangesJob?.isCompleted != false }
    }

    /** Runs the looper and a layout pass until a list that [list] matches shows a clickable item, and taps it. */
    private fun clickFirstIn(list: (SemanticsNode) -> Boolean) {
        var item: SemanticsNode? = null
        TestVideos.idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // a frame
            val view = findRoot(activity.window.decorView)!!
            view.measureAndLayoutForTest() // the layout pass a drawn frame runs
            item = find(view.semanticsOwner.unmergedRootSemanticsNode, list)?.let { l -> find(l) { SemanticsActions.OnClick in it.config } }
            item != null
        }
        item!!.config[SemanticsActions.OnClick].action!!()
    }

    private fun find(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (match(node)) node else node.children.firstNotNullOfOrNull { find(it, match) }

    private fun findRoot(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findRoot(v.getChildAt(i))?.let { return it }
        return null
    }
}
