/*
 * Runs the wrapped action only when the view model reports a selected category. Otherwise it
 * applies the view model's selectedCategoryFilter through setCategory and skips the action.
 */
package app.melririo.viewmodel;

import core.Unit;
import functions.NoArgFunction;

public final class ConditionalRunAction implements NoArgFunction {
    public final NoArgFunction action;
    public final SoundAudioSheetView viewModel;

    public ConditionalRunAction(SoundAudioSheetView viewModel, NoArgFunction action) {
        this.viewModel = viewModel;
        this.action = action;
    }

    public Object invoke() {
        SoundAudioSheetViewModel vm = this.viewModel.viewModel;
        if (vm.isCategorySelected()) {
            this.action.invoke();
        } else {
            SoundAudioSheetViewModel soundViewModel = this.viewModel.viewModel;
            // The action is not called after this, so an invoke with no category selected only
            // sets the category.
            soundViewModel.setCategory(soundViewModel.selectedCategoryFilter);
        }
        return Unit.INSTANCE;
    }
}
