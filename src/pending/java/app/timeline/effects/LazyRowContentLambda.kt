/*
 * Hands scope.b the item count, an index lookup and a renderer that also gets selectedState, all
 * built from one read of itemsState so they agree; a non-ArrayList value throws.
 */
package app.timeline.effects

class LazyRowContentLambda(
    itemsState: f0.o0_2,
    val view: VideoEffectsView,
    val selectedState: f0.o0_2
) : (I.D) -> Unit {
    val itemsState: f0.z1_2 = itemsState

    override fun invoke(scope: I.D) {
        val items = itemsState.value as ArrayList<*>
        val i: Int = items.size
        val itemIndexLookup = VideoEffectsView.ItemIndexLookup(items)
        val categoryItemRenderer = VideoEffectsView.CategoryItemRenderer(items, view, selectedState)
        scope.b(
            i,
            null,
            itemIndexLookup,
            n0.e_2(802480018, true, categoryItemRenderer)
        )
    }
}
