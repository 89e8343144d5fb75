/*
 * Loads the effect categories on the IO dispatcher and applies them on the main thread, then sets
 * up the effect draft and restores the seed's category when label2 differs from the empty state.
 * The draft steps run whether or not the fetch returned a list. The seed restoration runs last, so
 * it overrides the first-category selection made by ApplyFetchedEffectsCoroutine.
 */
package app.timeline.effects

import app.AppSettings
import app.editor.timeline.resolveOverlaps
import app.editor.timeline.label2
import app.timeline.TimelineItem
import app.loader.EffectsListModel
import adjustment.EffectDraftModel
import com.draranor.editor.data.enums.AssetType
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the remote effect categories, creates the default effect draft and
 * primes the selection state.
 */
class FetchDataCoroutine(
    private val viewModel: EffectSelectionViewModel
) {

    suspend fun run() {
        val cache = viewModel.audioAssetViewModel
        val built = viewModel.assetUrlHolder.urlBuilder.buildUrl(AssetType.EFFECTS)
        val extension: String = AssetType.EFFECTS.urlExtenstion

        // Fetch effect categories in background
        val groups: List<EffectsListModel>? = withContext(Dispatchers.IO) {
            FetchAssetCoroutine(cache, extension, built, viewModel).run()
        }

        // Apply fetched data on main thread
        groups?.let {
            withContext(Dispatchers.Main) {
                ApplyFetchedEffectsCoroutine(viewModel, it).run()
            }
        }

        // Create default draft
        val seed = viewModel.timelineSelectedFeature
        val editor = viewModel.playbackController

        // A ready editor gets a local singular effect, otherwise a global multiple one; both
        // branches key the effect by the selected element's uuid.
        val defaultDraft = if (editor.isReady()) {
            viewModel.getOrCreateEffect(
                FeatureTimelineType.EFFECTS,
                ScopeType.LOCAL_SINGULAR,
                editor.getSelectedElement().uuid
            )
        } else {
            viewModel.getOrCreateEffect(
                FeatureTimelineType.EFFECTS,
                ScopeType.GLOBAL_MULTIPLE,
                editor.getSelectedElement().uuid
            )
        }

        viewModel.draftEffectModel = defaultDraft
        // Row 0 is set before resolveOverlaps, which receives a copy of currentEffects rather than
        // the list itself.
        viewModel.draftEffectModel.rowIndex = 0
        resolveOverlaps(viewModel.draftEffectModel, ArrayList<TimelineItem>(viewModel.currentEffects))

        if (seed.label2 != AppSettings.emptyState.uuid) {
            // A seed whose label2 differs from the empty state must be an EffectDraftModel; any
            // other type makes this cast throw.
            val effect = seed as EffectDraftModel
            val effectsType = effect.effectsType
            val categoryName = effect.categoryName
            viewModel.loadGroupEffects(categoryName)
            viewModel.searchQueryState.value = categoryName
            viewModel.selectedEffectTypeState.value = effectsType
        }
    }
}
