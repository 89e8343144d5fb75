package app.editor.filteradjust

import adjustment.AdjustmentDraftModel
import adjustment.FilterDraftModel
import androidx.compose.ui.semantics.SemanticsProperties
import app.editor.ComposeTree
import app.editor.ComposeTree.click
import app.editor.filteradjust.Taps.iconRows
import app.editor.filteradjust.Taps.tap
import com.draranor.editor.data.enums.ScopeType
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Draft (held out): from the editor's tool row, the filter & adjust layers screen. Blocked: once the
 * filter panel is open, the timeline loads its thumbnails again every frame and the looper never idles.
 */
@RunWith(RobolectricTestRunner::class)
class FilterAdjustFromHomeTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** The layers screen's tool row: seek, add filter, add adjust, then edit, delete, duplicate and split. */
    private fun layersTool(index: Int) {
        ComposeTree.until { iconRows().any { it.size == 7 } }
        tap(iconRows().first { it.size == 7 }[index])
        repeat(6) { ComposeTree.idle() } // the tool guard lifts after 250 ms
    }

    @Test
    fun addDuplicateSplitAndDeleteAFilterLayer() {
        val editor = EditorFromHome.open(tmp.root)
        Taps.loaded()
        try {
            click("Add Filter") // the picker on a new layer; its done (the header's right icon) keeps it
            ComposeTree.until { iconRows().size > 1 && iconRows()[1].size == 2 }
            tap(iconRows()[1].last())
            layersTool(5) // duplicate
            val strip = ComposeTree.nodes().first { n -> n.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() }
                .contains("timelineThumb") }.boundsInRoot
            Taps.swipe(editor, 200f, 180f, strip.center.y) // the playhead into the copy
            layersTool(6) // split
            layersTool(4) // delete the second half
            tap(iconRows()[0][0]) // the top bar's home
        } catch (e: Throwable) {
            throw AssertionError(Taps.describe(), e)
        }
        val layers = EditorFromHome.export().filterAdjustList
        assertEquals(2, layers.size)
        val (filter, half) = layers
        assertTrue(layers.all { it is FilterDraftModel && it.scopeModel.scopeType == ScopeType.GLOBAL_MULTIPLE })
        assertNotEquals(filter.uuid, half.uuid)
        assertTrue(half.endTime in (filter.startTime + 1) until filter.endTime)
    }

    @Test
    fun brightnessSetOnTheAdjustPanelGoesIntoTheProject() {
        EditorFromHome.open(tmp.root)
        Taps.loaded()
        click("Add Filter")
        ComposeTree.until { iconRows().size > 1 && iconRows()[1].size == 2 }
        tap(iconRows()[1].last())
        layersTool(2) // Add Adjust
        click("Brightness")
        Taps.slide(Taps.sliders().last(), 70f)
        tap(iconRows()[1][1]) // the header's save
        ComposeTree.until { iconRows().any { it.size == 7 } }
        tap(iconRows()[0][0])
        val adjust = EditorFromHome.export().filterAdjustList.filterIsInstance<AdjustmentDraftModel>().single()
        assertEquals(70f, adjust.brightness.value)
    }
}
