package app.editor.filter

import android.os.Looper
import app.editor.EditorProject
import app.editor.filteradjust.FilterAdjustIntermediateViewModel
import app.editor.toolmenu.ToolMenuItems
import app.ffmpeg.TestVideos
import app.storage.FileManager
import app.editor.ServedAssets
import com.draranor.editor.data.enums.EditorFeatureType
import com.draranor.editor.data.enums.EditorFeatureViewType
import adjustment.FilterDraftModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The filter picker on a new filter layer: the shipped list, a served filter file, and the choice with its strength in the project. */
@RunWith(RobolectricTestRunner::class)
class FilterPickerTest {
    @get:Rule
    val served = ServedAssets()

    @Test
    fun chooseAShippedFilterWithItsStrength() {
        val vm = EditorProject.open()
        val config = vm.fileModelRepository.state
        val layers = FilterAdjustIntermediateViewModel(vm::getTimelineState, { ArrayList(config.filterAdjustList) },
            { vm.playheadPosition.value }, vm)
        layers.onButtonClick(ToolMenuItems.addFilter())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val draft = layers.filterHolder.value

        var changes = 0
        val picker = EditorProject.held(FilterViewModel(draft, { false }, {}, {}, { changes++ }))
        TestVideos.idleUntil { picker.filtersStateList.isNotEmpty() }
        assertEquals(listOf("basic"), picker.categoryListState.toList())
        val warm = picker.filtersStateList[1] // after the "no filter" cell
        assertTrue(warm.filterModel.asset.endsWith("/filters/basic/warm.zip"))

        var loaded: Boolean? = null
        picker.bindFilterCell(warm) { loaded = it }
        TestVideos.idleUntil { loaded != null }
        assertEquals(true, loaded)
        assertTrue(warm.isSaved.value)

        picker.applySelection(warm, 0.7f)
        assertEquals(1, changes)
        layers.transitionFeature(EditorFeatureViewType.INTERMEDIATE_FILTER_ADJUST, EditorFeatureType.FILTER, true)
        val saved = config.filterAdjustList.single() as FilterDraftModel
        assertEquals(1, saved.filterModel.id)
        assertEquals("basic", saved.categoryName)
        assertEquals(0.7f, saved.filterIntensity)
        assertTrue(File(FileManager.getOrCreateFolder(saved.folderPath), saved.filePath).isFile)
    }
}
