/*
 * Starts a SheetActionJob for the captured sheet state and view model in the given coroutine scope
 * on every invoke, then returns without waiting for the job.
 */
package app.melririo.viewmodel;

import core.Unit;
import coroutines.CoroutineScope;
import functions.NoArgFunction;
import material.SheetState;
import tasks.TaskLauncher;

public final class LaunchScopedAction implements NoArgFunction {
    public final CoroutineScope scope;
    public final SheetState sheetState;
    public final SoundAudioSheetView viewModel;

    public LaunchScopedAction(SheetState sheetState, SoundAudioSheetView viewModel, CoroutineScope scope) {
        this.scope = scope;
        this.sheetState = sheetState;
        this.viewModel = viewModel;
    }

    public Object invoke() {
        // Each invoke builds a new job object, so repeated calls launch separate jobs.
        TaskLauncher.launch(this.scope, null, null, new SoundAudioSheetView.SheetActionJob(
                this.sheetState,
                this.viewModel,
                null
        ), 3);
        return Unit.INSTANCE;
    }
}
