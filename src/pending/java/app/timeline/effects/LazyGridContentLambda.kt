/*
 * Hands scope.a the item count, a key lookup and a renderer, all built from the list in itemsState
 * read at each call so they agree; a value that isn't an ArrayList throws.
 */
package app.timeline.effects

class LazyGridContentLambda(itemsState: f0.o0_2, videoEffectsView: VideoEffectsView) :
    (J.J_2) -> Unit {
    val itemsState: f0.z1_2
    val view: VideoEffectsView

    init {
        this.itemsState = itemsState
        view = videoEffectsView
    }

    override fun invoke(scope: J.J_2) {
        val items = itemsState.value as ArrayList<*>
        val intCount: Int = items.size
        val itemKeyLookup = VideoEffectsView.ItemKeyLookup(items)
        val effectItemRenderer = VideoEffectsView.EffectItemRenderer(items, view)
        scope.a(intCount, null, itemKeyLookup, n0.e_2(-1117249557, true, effectItemRenderer))
    }
}
