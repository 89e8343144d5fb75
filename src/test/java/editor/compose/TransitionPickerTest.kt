/*
 * Checks the transition view model at a clip boundary of a test project against assets from a
 * local rule-backed server. One test picks the single served transition, exports, then resets it
 * to none. The other test sets a duration from a slider value. Each view model is registered
 * through EditorProject.held.
 */
package editor.compose

import app.editor.EditorProject
import app.ffmpeg.TestVideos
import app.editor.ServedAssets
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.transition.TransitionType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The transition picker at a clip boundary: the catalogue comes from the asset server, the choice goes into the clip's config. */
@RunWith(RobolectricTestRunner::class)
class TransitionPickerTest {
    @get:Rule
    val served = ServedAssets()

    @Test
    fun pickAServedTransitionThenResetItToNone() {
        val vm = EditorProject.open()
        val clip = vm.getFileConfigs()[0]
        val picker = EditorProject.held(TransitionViewModel(clip.uuid, 1_000_000L, 4_000_000L, clip.transitionProcessModel, vm))
        // The catalogue loads asynchronously from the served assets, so the test waits until items
        // appear.
        TestVideos.idleUntil { picker.itemsState.value.isNotEmpty() }
        assertEquals("basic", picker.selectedTransitionPath.value)

        // single() requires the served catalogue to hold exactly one transition.
        val fade = picker.itemsState.value.single()
        assertEquals(TransitionType.FADE_TRANSITION, fade.transitionType)
        picker.selectTransition(fade.transitionType)
        // The export step is what makes the choice visible in the repository's clip config read
        // below.
        vm.prepareExport()
        val saved = vm.fileModelRepository.state.fileConfigModels[0].transitionProcessModel
        assertEquals(TransitionType.FADE_TRANSITION, saved.transitionType)
        assertEquals("basic", saved.categoryName)

        picker.selectTransition(TransitionType.NONE)
        // `saved` is the same object read before, so setting NONE changes it in place.
        assertEquals(TransitionType.NONE, saved.transitionType)
    }

    @Test
    fun theSlidersStepSetsThatManyStepsOfDuration() {
        val vm = EditorProject.open()
        val clip = vm.getFileConfigs()[0]
        val picker = EditorProject.held(TransitionViewModel(clip.uuid, 1_000_000L, 4_000_000L, clip.transitionProcessModel, vm))
        // a slider of 1..7 in whole steps reports its sixth step as lerp(1, 7, 5/6) = 5.9999995
        picker.seekTo(5.9999995f)
        // The slider value rounds to step 6, and 6 steps of 100000 give 600_000.
        assertEquals(600_000L, clip.transitionProcessModel.transitionDuration)
        // selectedTransitionName carries the same duration value.
        assertEquals(600_000L, picker.selectedTransitionName.value)
    }
}
