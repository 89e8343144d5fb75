/*
 * Forwards each tapped option button to the click handler of the owning filter-adjust view's view
 * model.
 */
package app.editor.filteradjust

import app.model.ButtonItem

class OptionItemSelectHandler(private val owner: FilterAdjustIntermediateView) : Function1<ButtonItem, Unit> {

    override fun invoke(optionItem: ButtonItem) {
        owner.viewModel.onButtonClick(optionItem)
    }
}
