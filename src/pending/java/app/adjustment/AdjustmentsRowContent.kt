/*
 * When invoked with a scope, passes scope.b the entry count, a content-type handler and an item
 * renderer, all built from the owner's adjustments list together with the owner and the selection
 * state.
 */
package app.adjustment

class AdjustmentsRowContent(val owner: AdjustmentPanel, state: f0.o0_2<String>)  : (I.D) -> Unit {


    val state: f0.z1_2<String> = state

    override fun invoke(scope: I.D) {
        val entries = owner.adjustmentsPanel.adjustments
        val count = entries.size
        val contentType = ItemIndexHandler(entries)
        val itemContent = AdjustmentItemRenderer(entries, owner, state)

        scope.b(count,
            null,
            contentType,
            n0.e_2(802480018, true, itemContent))
    }

}
