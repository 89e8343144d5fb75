/*
 * Fills a lazy list with one item per element of items. EditorScreen.ItemContentTypeFn gives each
 * item's content type. EditorScreen.GroupItemContent renders each item from the list, the editor
 * screen, the gradient model and the selection callback.
 */
package app.ui.master

import androidx.compose.foundation.lazy.LazyListScope
import app.editor.model.GradientModel
import java.util.ArrayList

class LazyToolRowBuilder(
    private val items: ArrayList<*>,
    private val toolState: EditorScreen,
    private val callbacks: GradientModel,
    private val onItemSelected: (ToolType?) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        val list = items
        val count = list.size
        val contentType = EditorScreen.ItemContentTypeFn(list)
        val itemContent = EditorScreen.GroupItemContent(list, toolState, callbacks, onItemSelected)
        // Passing null as the key makes Compose key items by their position.
        scope.items(count, null, contentType, itemContent)
    }
}
