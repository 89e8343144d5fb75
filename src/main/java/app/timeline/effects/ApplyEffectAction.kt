/*
 * Applies a chosen effect type to the timeline's effects and restarts the range preview. With
 * nothing selected it appends the configured draft; with a selected effect it drops it by uuid for
 * NONE or swaps in an updated copy. The new list goes to the playback controller, any earlier
 * preview job is cancelled, playback rewinds to rangeStart and a ControlPlaybackCoroutine runs on
 * the main dispatcher, after which the uuid to select is published.
 */
package app.timeline.effects

import adjustment.EffectDraftModel
import app.AppSettings
import com.draranor.editor.data.enums.effects.EffectsType
import app.timeline.TimelineItem
import app.editor.timeline.label2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ApplyEffectAction(
    val viewModel: EffectSelectionViewModel,
    val effect: EffectsType
) : () -> Unit {

    override fun invoke() {
        // Set first so every later read of effectTypeState.value sees this effect.
        viewModel.selectedEffectTypeState.value = effect
        val controller = viewModel.playbackController
        val categoryState = viewModel.searchQueryState
        val effectTypeState = viewModel.selectedEffectTypeState
        var effects: ArrayList<EffectDraftModel> = viewModel.currentEffects
        val selectedFeature = viewModel.timelineSelectedFeature
        // A label2 equal to the empty state's uuid means no timeline effect is selected; choosing
        // NONE then leaves the list untouched.
        if (selectedFeature.label2 == AppSettings.emptyState.uuid) {
            if (effectTypeState.value != EffectsType.NONE) {
                effects = ArrayList(effects)
                val draft: EffectDraftModel = viewModel.draftEffectModel
                draft.effectsType = effectTypeState.value
                viewModel.draftEffectModel.data = "Effects " + effectTypeState.value.nativeName
                viewModel.draftEffectModel.categoryName = categoryState.value
                effects.add(viewModel.draftEffectModel)
            }
        } else {
            // Precondition: a selection with any other uuid must be an EffectDraftModel, or this
            // cast throws ClassCastException.
            val selectedEffect = selectedFeature as EffectDraftModel
            if (effectTypeState.value == EffectsType.NONE) {
                val arrayList = ArrayList<EffectDraftModel>()
                for (item in effects) {
                    if (selectedEffect.uuid != item.uuid) {
                        arrayList.add(item)
                    }
                }
                effects = ArrayList(arrayList)
            } else {
                val arrayList = ArrayList<EffectDraftModel>(effects.size)
                for (item in effects) {
                    var updated: EffectDraftModel = item
                    // Only entries whose uuid matches get a copy with the new category, type and
                    // label; all others keep their object and position.
                    if (selectedEffect.uuid == updated.uuid) {
                        updated = updated.copyWith(
                            categoryState.value,
                            effectTypeState.value,
                            data = "Effects " + effectTypeState.value.nativeName
                        )
                    }
                    arrayList.add(updated)
                }
                effects = ArrayList(arrayList)
            }
        }
        @Suppress("UNCHECKED_CAST")
        controller.setAudioTracks(effects as ArrayList<TimelineItem>)
        // Cancelling the old preview leaves a single loop watching playback, so two loops never
        // both seek back.
        val job = viewModel.loadingJob
        if (job != null) {
            job.cancel(null)
            viewModel.loadingJob = null
        }
        controller.setPosition(viewModel.rangeStart)
        viewModel.loadingJob = CoroutineScope(Dispatchers.Main).launch {
            ControlPlaybackCoroutine(viewModel)()
        }
        val publisher = viewModel.publishNewSelectedItem
        // NONE clears the selection, a freshly added draft becomes selected by its own uuid, and
        // an edited effect stays selected.
        if (effectTypeState.value == EffectsType.NONE) {
            publisher.invoke(AppSettings.emptyState.uuid)
        } else if (selectedFeature.label2 == AppSettings.emptyState.uuid) {
            publisher.invoke(viewModel.draftEffectModel.uuid)
        } else {
            publisher.invoke(selectedFeature.label2)
        }
    }
}
