/*
 * Click handler object that forwards each tapped ButtonItem to the toolbar's ToolList as the
 * selected item.
 */
package editor.toolbar

import app.model.ButtonItem
import kotlin.Function1
import kotlin.Unit

class OptionItemClickHandler(
    val toolbar: EditorToolbar
) : Function1<ButtonItem, Unit> {
    
    override fun invoke(optionItem: ButtonItem) {
        toolbar.toolList.selectItem(optionItem)
    }
}
