package app.editor.filteradjust

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.editor.ComposeTree
import app.editor.ServedAssets
import app.editor.filter.FilterFromHome
import app.editor.timeline.TimelineOnScreen
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/** From home, a filter added, then the layers screen's icon row: duplicate, split and delete a layer, seen in the project the export gets. */
class FilterAdjustLayersTest : TimelineOnScreen() {
    @get:Rule
    val served = ServedAssets()

    @Test
    fun duplicateSplitAndDeleteAFilterLayer() {
        open()
        val state = timeline.state
        val y = unit(56f)
        // a scrub of a second brings the playhead into the first clip, whose span the filter layer takes
        touch(line(unit(300f), y, unit(300f) - state.timeToPixels(1_000_000L, state.pixelsPerUnit.value), y))
        until { loaded() && marks().isNotEmpty() }
        FilterFromHome.add(0.7f)
        fun layers() = editor.fileModelRepository.state.filterAdjustList
        until { LayersRow.tools() != null && layers().size == 1 && loaded() }
        val filter = layers().single()

        // each action goes to the engine: the next waits until it is done, as the screen shows
        LayersRow.tap(4) // duplicate
        until { layers().size == 2 && loaded() }
        LayersRow.tap(5) // split
        until { layers().size == 3 && loaded() }
        LayersRow.tap(3) // delete
        until { layers().size == 2 && loaded() }

        val saved = EditorFromHome.export().filterAdjustList
        assertEquals(filter.uuid, saved[0].uuid)
        val half = saved[1]
        assertNotEquals(filter.uuid, half.uuid)
        assertEquals(1, half.rowIndex) // the copy moved off the original's row
        assertEquals(filter.startTime, half.startTime)
        assertTrue(half.endTime in filter.startTime + 1 until filter.endTime) // the first half of the split copy
    }
}

/**
 * The layers screen's row of icons, as the code builds it: add filter, add adjust, (a separator
 * while a layer is chosen), edit, delete, duplicate, split.
 */
object LayersRow {
    private fun text(n: SemanticsNode): Boolean = SemanticsProperties.Text in n.config || n.children.any(::text)

    fun tools() = ComposeTree.nodes().lastOrNull { SemanticsActions.ScrollToIndex in it.config && it.children.none(::text) }
        ?.children?.filter { SemanticsActions.OnClick in it.config }?.takeIf { it.size == 6 }

    fun tap(index: Int) {
        ComposeTree.until { tools() != null }
        tools()!![index].config[SemanticsActions.OnClick].action!!.invoke()
        repeat(6) { ComposeTree.idle() }
    }
}
