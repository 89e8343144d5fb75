/*
 * Handles a boolean from a filter row. True selects the item, and false stores the item as pending
 * and raises the flag that shows it.
 */
package app.editor.filter

import model.FilterItem

class SelectionLambda(
    private val viewModel: FilterView,
    private val item: FilterItem,
) : (Any?) -> Any {
    override operator fun invoke(argument: Any?): Any {
        val view = viewModel.viewModel
        val selected = argument as Boolean
        val current = item
        if (selected) {
            // The item with id -1 is selected with 0.0; every other item is selected with 0.8.
            view.selectFilterById(current, if (current.filterModel.id == -1) 0.0f else 0.8f)
        } else {
            // Remember the item and show it as pending
            view.pendingItem.value = current
            view.pendingItemShown.value = true
        }
        return Unit
    }
}
