/*
 * Fills a lazy list with one item per element of items. EditorScreen.ItemIdFn gives each item's
 * content type. EditorScreen.FilterItemContent renders each item from the list, the editor screen,
 * the colour model and the selection callback.
 */
package app.ui.master

import androidx.compose.foundation.lazy.LazyListScope
import app.editor.model.ColorModel
import java.util.ArrayList

class LazyFilterRowBuilder(
    private val items: ArrayList<*>,
    private val toolState: EditorScreen,
    private val callbacks: ColorModel,
    private val onItemSelected: (FilterType?) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        val list = items
        val count = list.size
        val contentType = EditorScreen.ItemIdFn(list)
        val itemContent = EditorScreen.FilterItemContent(list, toolState, callbacks, onItemSelected)
        // Passing null as the key makes Compose key items by their position.
        scope.items(count, null, contentType, itemContent)
    }
}
