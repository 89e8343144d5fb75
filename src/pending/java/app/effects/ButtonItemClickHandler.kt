package app.effects

import app.model.ButtonItem

/**
 * Forwards button presses to the view's ViewModel.
 */
class ButtonItemClickHandler(
    val view: IntermediateEffectsView,
) : (ButtonItem) -> Unit {
    override fun invoke(buttonItem: ButtonItem) {
        // Repeated presses are filtered inside onButtonItemClicked, not here.
        view.viewModel.onButtonItemClicked(buttonItem)
    }
}
