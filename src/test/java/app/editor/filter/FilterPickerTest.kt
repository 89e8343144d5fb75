package app.editor.filter

import adjustment.FilterDraftModel
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.editor.ComposeTree
import app.editor.ComposeTree.click
import app.editor.ComposeTree.idle
import app.editor.ComposeTree.nodes
import app.editor.ComposeTree.until
import app.editor.ServedAssets
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

/** From home, the editor's Add Filter: the served filter with its strength on a new layer goes into the project. */
@RunWith(RobolectricTestRunner::class)
class FilterPickerTest {
    @get:Rule
    val tmp = TemporaryFolder()
    @get:Rule
    val served = ServedAssets()

    @Test
    fun aServedFilterWithItsStrengthGoesIntoTheProject() {
        ComposeTree.releaseDispatchers()
        EditorFromHome.open(tmp.root)
        EditorFromHome.loaded()
        FilterFromHome.add(0.7f)
        val saved = EditorFromHome.export().filterAdjustList.single() as FilterDraftModel
        assertEquals(1, saved.filterModel.id)
        assertEquals("basic", saved.categoryName)
        assertEquals(0.7f, saved.filterIntensity, 0.01f) // the slider's nearest step
    }
}

/** The editor's Add Filter on a loaded editor: the served filter after None, its strength on the slider, the picker's done. */
object FilterFromHome {
    private fun labelled(n: SemanticsNode): Boolean = SemanticsProperties.Text in n.config || n.children.any { labelled(it) }
    private fun showing(text: String) = nodes().first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }
    private fun grid() = nodes().firstOrNull { SemanticsProperties.VerticalScrollAxisRange in it.config && it.children.count { c -> SemanticsActions.OnClick in c.config } > 1 }
    private fun act(n: SemanticsNode) { n.config[SemanticsActions.OnClick].action!!.invoke(); idle() }

    fun add(strength: Float) {
        ComposeTree.waitFor("Add Filter")
        // the picker's spinners ask for frames for ever: frames come on the clock
        ShadowChoreographer.setPaused(true)
        // tapped again while the row takes no tap
        until { grid() != null || false.also { click("Add Filter"); repeat(6) { idle() } } }
        // the cells: None (a label card), then the served filter
        act(grid()!!.children.filter { SemanticsActions.OnClick in it.config }[1])
        until { nodes().any { SemanticsActions.SetProgress in it.config } }
        nodes().last { SemanticsActions.SetProgress in it.config }.config[SemanticsActions.SetProgress].action!!.invoke(strength)
        idle()
        // the header's done: the icon furthest right level with the category
        val row = showing("basic").boundsInRoot
        act(nodes().filter { SemanticsActions.OnClick in it.config && !labelled(it) && it.boundsInRoot.center.y in row.top..row.bottom }.maxBy { it.boundsInRoot.left })
    }
}
