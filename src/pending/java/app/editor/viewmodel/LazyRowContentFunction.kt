/*
 * Fills a lazy row with one item per entry in the panel's button items, using ListItemGetter for
 * content types and ButtonItemRenderer to draw each item.
 */
package app.editor.viewmodel

import androidx.compose.foundation.lazy.LazyListScope

class LazyRowContentFunction(private val timelineState: EditorFeaturePanel) {
    operator fun invoke(lazyRow: LazyListScope) {
        timelineState.run {
            with(timelineState.editorViewUtils.buttonItems) {
                lazyRow.items(
                    count = this.size,
                    key = null,
                    contentType = ListItemGetter(this),
                    itemContent = ButtonItemRenderer(
                        this,
                        this@run
                    )
                )
            }
        }
    }
}
