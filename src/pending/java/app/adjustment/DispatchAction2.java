/*
 * Runs one of two actions chosen by kind: 0 resets every value in the adjustment panel's draft
 * model and notifies; any other kind closes the layout options panel after telling its listener to
 * show.
 */
package app.adjustment;

import adjustment.AdjustmentDraftModel;
import app.filter.adjustment.HslModel;
import app.filter.adjustment.ToneCurveModel;
import app.mediapicker.layout.LayoutOptionsPanel;
import editor.listeners.MediaLayoutListener;
import filter.Adjustment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DispatchAction2 implements Function0 {
    public final int kind;
    public final Object owner;

    public DispatchAction2(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                AdjustmentPanel panel = (AdjustmentPanel) this.owner;
                AdjustmentState state = panel.adjustmentState;
                AdjustmentDraftModel model = state.draftModel;
                // Resets every adjustment to its default value
                model.brightness.setValue(Adjustment.Kind.BRIGHTNESS.defaultValue);
                model.contrast.setValue(Adjustment.Kind.CONTRAST.defaultValue);
                model.exposure.setValue(Adjustment.Kind.EXPOSURE.defaultValue);
                model.saturation.setValue(Adjustment.Kind.SATURATION.defaultValue);
                model.shadows.setValue(Adjustment.Kind.SHADOWS.defaultValue);
                model.highlights.setValue(Adjustment.Kind.HIGHLIGHTS.defaultValue);
                model.warmth.setValue(Adjustment.Kind.WARMTH.defaultValue);
                model.sharpness.setValue(Adjustment.Kind.SHARPNESS.defaultValue);
                // The tone curve gets a fresh ToneCurveModel(0), while the HSL model below is
                // reset in place on the object the holder already has.
                model.toneCurve.setValue(new ToneCurveModel(0));
                ((HslModel) model.hsl.getValue()).reset();
                model.fade.setValue(0.0F);
                // Has-changes is recomputed only after all eleven values are written, so it runs
                // on the fully reset draft; the change callback then fires last.
                state.updateHasChanges();
                panel.onAdjustmentChange.invoke();
                return Unit.INSTANCE;
            default:
                LayoutOptionsPanel layoutPanel = (LayoutOptionsPanel) this.owner;
                MediaLayoutListener listener = layoutPanel.listener;
                // A null listener is skipped, but the panel is still hidden.
                if (listener != null) {
                    listener.onShow();
                }
                layoutPanel.setVisible(false);
                return Unit.INSTANCE;
        }
    }
}
