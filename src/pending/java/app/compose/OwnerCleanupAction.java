package app.compose;

import core.Unit;
import functions.NoArgFunction;

/**
 * Discards curve edits and closes, with the same steps as TaskDispatcher variant 0.
 */
public final /* synthetic */ class OwnerCleanupAction implements NoArgFunction {
    public final /* synthetic */ SoundPanelViewModel titleText;

    public /* synthetic */ OwnerCleanupAction(SoundPanelViewModel soundPanelViewModel) {
        this.titleText = soundPanelViewModel;
    }

    @Override
    public final Object invoke() {
        SoundPanelViewModel soundPanelViewModel = this.titleText;
        ToneCurveEditor toneCurveEditor = soundPanelViewModel.offsetPathsLoader;
        // The reset comes before onAdjustmentChange so listeners read the initial model, and
        // onClose goes last.
        toneCurveEditor.modelStore.update(toneCurveEditor.initialModel);
        soundPanelViewModel.onAdjustmentChange.invoke();
        soundPanelViewModel.onClose.invoke();
        return Unit.INSTANCE;
    }
}
