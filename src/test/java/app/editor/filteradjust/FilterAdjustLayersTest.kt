package app.editor.filteradjust

import adjustment.FilterDraftModel
import android.os.Looper
import app.editor.EditorProject
import app.editor.toolmenu.ToolMenuItems
import com.draranor.editor.data.enums.EditorFeatureType
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.ScopeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The filter & adjust layers screen's tool buttons on a real project: each edit lands in the project's config. */
@RunWith(RobolectricTestRunner::class)
class FilterAdjustLayersTest {

    // a tool click is released 250 ms later on the main looper
    private fun click(layers: FilterAdjustIntermediateViewModel, tool: app.model.ButtonItem) {
        layers.onButtonClick(tool)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @After
    fun closeEditor() = EditorProject.closeAll()

    @Test
    fun addApplyDuplicateSplitAndDeleteAFilterLayer() {
        val vm = EditorProject.open()
        val config = vm.fileModelRepository.state
        val view = FilterAdjustIntermediateView(vm::getTimelineState, { ArrayList(config.filterAdjustList) },
            { vm.getFileConfigs() }, { vm.playheadPosition.value }, vm)
        val layers = view.viewModel

        click(layers, ToolMenuItems.addFilter())
        assertEquals(EditorFeatureViewType.FILTER, layers.featureViewType.value)
        val filter = layers.filterHolder.value
        assertEquals(ScopeType.GLOBAL_MULTIPLE, filter.scopeModel.scopeType)
        layers.transitionFeature(EditorFeatureViewType.INTERMEDIATE_FILTER_ADJUST, EditorFeatureType.FILTER, true)
        assertEquals(listOf(filter), config.filterAdjustList)
        assertEquals(EditorFeatureViewType.INTERMEDIATE_FILTER_ADJUST, layers.featureViewType.value)

        click(layers, ToolMenuItems.duplicateTool())
        val copy = config.filterAdjustList[1]
        assertNotEquals(filter.uuid, copy.uuid)
        assertEquals(1, copy.rowIndex) // moved off the original's row

        vm.playheadPosition.value = 500_000L
        click(layers, ToolMenuItems.splitAudio())
        assertEquals(3, config.filterAdjustList.size)
        val (first, second) = config.filterAdjustList.takeLast(2)
        assertEquals(500_000L, first.endTime)
        assertEquals(500_001L, second.startTime)
        assertTrue(config.filterAdjustList.all { it is FilterDraftModel })

        click(layers, ToolMenuItems.deleteTool())
        assertEquals(listOf(filter, first), config.filterAdjustList)

        // the editor opens the panel on the filter tool: with global layers and no clip chosen it
        // stays on the layers list
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { view.Content(EditorFeatureViewType.FILTER) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(EditorFeatureViewType.INTERMEDIATE_FILTER_ADJUST, layers.featureViewType.value)
        assertEquals(listOf(filter, first), layers.filterAdjustList)
    }
}
