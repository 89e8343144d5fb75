package app.timeline.effects

import app.loader.EffectsListModel

/**
 * Assigns the fetched effect categories to the view model and selects the
 * first page.
 */
class ApplyFetchedEffectsCoroutine(
    private val viewModel: EffectSelectionViewModel,
    private val fetched: List<EffectsListModel>
) {

    fun run() {
        // An empty result leaves the previous groups, list and query unchanged.
        val groups = ArrayList(fetched)
        if (groups.isNotEmpty()) {
            viewModel.effectgroupTileList = groups
            viewModel.effectListState.value = groups.map { it.category }
            val firstCategory = groups[0].category
            // The query and loaded effects both start at the first category.
            viewModel.searchQueryState.value = firstCategory
            viewModel.loadGroupEffects(firstCategory)
        }
    }
}
