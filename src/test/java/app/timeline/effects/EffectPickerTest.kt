/*
 * Opens a project and an effect picker, waits for the served catalogue, and applies the first
 * effect. It then checks that the effect lands in the project's effects list and that the select
 * callback gets its uuid. A last step runs the done tool and checks that the dismiss callback ran.
 */
package app.timeline.effects

import adjustment.EffectDraftModel
import app.AppSettings
import app.editor.EditorProject
import app.editor.toolmenu.ToolMenuItems
import app.ffmpeg.TestVideos
import app.editor.ServedAssets
import com.draranor.editor.data.enums.effects.EffectsType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The video effects picker: the served catalogue, a tapped effect added to the project's effects, then done. */
@RunWith(RobolectricTestRunner::class)
class EffectPickerTest {
    @get:Rule
    val served = ServedAssets()

    @Test
    fun pickAServedEffectIntoTheTimeline() {
        val vm = EditorProject.open()
        val config = vm.fileModelRepository.state
        var selected = ""
        var dismissed = false
        val picker = EditorProject.held(EffectSelectionViewModel(ArrayList(), vm, AppSettings.emptyState, { selected = it }, { dismissed = true }))
        // The catalogue loads asynchronously, so the test polls until more than one result is
        // present.
        TestVideos.idleUntil { picker.resultState.value.size > 1 }
        assertEquals(listOf("basic"), picker.effectListState.value)
        // The first result is expected to be LIGHTING in the "basic" category.
        val lighting = picker.resultState.value.first()
        assertEquals(EffectsType.LIGHTING, lighting.effectsType)

        ApplyEffectAction(picker, lighting.effectsType).invoke()
        val added = config.effectsModelsList.single() as EffectDraftModel
        assertEquals(EffectsType.LIGHTING, added.effectsType)
        assertEquals("basic", added.categoryName)
        // The select callback receives the uuid of the newly added effect model.
        assertEquals(added.uuid, selected)

        // The done tool is routed through the picker and ends in the dismiss callback.
        FeatureSelectAction(ToolMenuItems.doneTool(), picker).invoke()
        assertTrue(dismissed)
    }
}
