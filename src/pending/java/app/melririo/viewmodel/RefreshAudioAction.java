/*
 * Launches one of two jobs in the captured coroutine scope, chosen by whether the view model
 * reports a selected category. ConfirmSelectionJob gets the sheet state and the view model, while
 * ResetSelectionJob gets only the sheet state.
 */
package app.melririo.viewmodel;

import core.Unit;
import coroutines.CoroutineScope;
import functions.NoArgFunction;
import material.SheetState;
import tasks.TaskLauncher;

public final class RefreshAudioAction implements NoArgFunction {
    public final CoroutineScope scope;
    public final SheetState sheetState;
    public final SoundAudioSheetView viewModel;

    public RefreshAudioAction(SheetState sheetState, SoundAudioSheetView viewModel, CoroutineScope scope) {
        this.viewModel = viewModel;
        this.scope = scope;
        this.sheetState = sheetState;
    }

    public Object invoke() {
        SoundAudioSheetViewModel vm = this.viewModel.viewModel;
        // The view model is read once into vm, and both branches use that same reference.
        if (vm.isCategorySelected()) {
            TaskLauncher.launch(this.scope, null, null, new SoundAudioSheetView.ConfirmSelectionJob(
                    this.sheetState,
                    this.viewModel,
                    null
            ), 3);
        } else {
            // setCategory runs synchronously before the launch, so the category is applied before
            // ResetSelectionJob is created.
            vm.setCategory(vm.selectedCategoryFilter);
            TaskLauncher.launch(this.scope, null, null, new SoundAudioSheetView.ResetSelectionJob(
                    this.sheetState,
                    null
            ), 3);
        }
        return Unit.INSTANCE;
    }
}
