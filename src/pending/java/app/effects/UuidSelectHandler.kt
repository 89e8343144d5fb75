package app.effects

/**
 * Forwards a selected effect UUID to the view's ViewModel.
 */
class UuidSelectHandler(
    val view: IntermediateEffectsView,
) : (String) -> Unit {
    /**
     * Unlike refreshSelectedEffect, no publishSelectedItem call is made here.
     */
    override fun invoke(uuid: String) {
        view.viewModel.updateTimelineSelectedEffectDraftModel(uuid)
    }
}
