/*
 * Zero-argument callback that restores the held panel's tone-curve model to its initial model,
 * then runs the adjustment-change callback and then the close callback, and returns Unit.
 */
package app.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class OwnerCleanupAction implements Function0<Object> {
    public final /* synthetic */ BrightnessPanel titleText;

    public /* synthetic */ OwnerCleanupAction(BrightnessPanel soundPanelViewModel) {
        this.titleText = soundPanelViewModel;
    }

    @Override
    public final Object invoke() {
        BrightnessPanel soundPanelViewModel = this.titleText;
        ToneCurveEditor toneCurveEditor = soundPanelViewModel.getModel();
        // The reset comes first, so both callbacks run after the store already holds the initial
        // model.
        toneCurveEditor.getModelStore().setValue(toneCurveEditor.getInitialModel());
        soundPanelViewModel.getOnAdjustmentChange().invoke();
        soundPanelViewModel.getOnCloseView().invoke();
        return Unit.INSTANCE;
    }
}
