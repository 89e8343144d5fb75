/*
 * Fills a lazy row with the regular toolbar buttons, followed by a spacer and the pinned buttons
 * when any pinned items exist. Each button's icon model comes from sliderState's toIconModel,
 * built from the item's and the row's enabled flags and the icon size. The screen's ToggleRow
 * shows the icon, with a red dot for new items. A click reaches onSelect only when both the item
 * and the row are enabled.
 */
package app.ui.master

import androidx.compose.foundation.lazy.LazyListScope
import app.model.ButtonItem
import com.draranor.editor.data.enums.IconSizeType

class ToolbarLazyRow(
    private val items: ArrayList<ButtonItem>,
    private val pinnedItems: ArrayList<ButtonItem>,
    private val state: EditorScreen,
    private val sliderState: ScopeModel,
    private val enabled: Boolean,
    private val iconSize: IconSizeType,
    private val onSelect: (ButtonItem) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRow: LazyListScope) {
        val localItems = items
        // The items have no keys, and the content-type lambda reads the item and returns null, so
        // every entry shares a single content type.
        lazyRow.items(localItems.size, null, { localItems[it]; null }) { index ->
            val item = localItems[index]
            // A regular item is usable only when both the item itself and the whole row are enabled.
            val itemEnabled = item.isEnabled && enabled
            val iconModel = with(sliderState) { item.toIconModel(itemEnabled, iconSize) }

            state.ToggleRow(
                id = iconModel,
                showRedDot = item.isNew,
                onClick = {
                    if (item.isEnabled && enabled) onSelect(item)
                }
            )
        }
        if (pinnedItems.isNotEmpty()) {
            // The spacer is added only when pinned items follow, so a row with no pinned items has
            // no gap at its end.
            lazyRow.item { with(state) { SpacerBox() } }
        }
        lazyRow.items(pinnedItems.size, null, { pinnedItems[it]; null }) { index ->
            val pinnedItem = pinnedItems[index]
            // Pinned items, like regular ones, need both the row and the item enabled, both for
            // the icon and for the click.
            val itemEnabled = enabled && pinnedItem.isEnabled
            val pinnedIconModel = with(sliderState) { pinnedItem.toIconModel(itemEnabled, iconSize) }
            state.ToggleRow(
                id = pinnedIconModel,
                showRedDot = pinnedItem.isNew,
                onClick = {
                    if (enabled) {
                        if (pinnedItem.isEnabled) {
                            onSelect(pinnedItem)
                        }
                    }
                }
            )
        }
    }
}
