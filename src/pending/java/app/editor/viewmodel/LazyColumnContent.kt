/*
 * Supplies the transition panel's lazy list with one row per item in panelState.items. No custom
 * key is given, so rows are keyed by position, and content types and row content come from the
 * same items list.
 */
package app.editor.viewmodel

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance

class LazyColumnContent(
    val owner: TransitionPanel
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val items = owner.panelState.items
        val size = items.size
        val contentType = TransitionPanel.ItemContentType(items)
        val itemContent = TransitionPanel.ItemContent(items, owner)
        scope.items(
            size,
            null,
            contentType,
            composableLambdaInstance(802480018, true, itemContent)
        )
    }
}
