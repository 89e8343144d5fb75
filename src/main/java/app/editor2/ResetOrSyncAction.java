/*
 * Runs one of two reset routines, chosen by the kind given at construction. Kind 0 treats the
 * source as an ExportView and stops its export, ending on the home screen. Any other kind treats
 * the source as a BasicView, moves four sliders back to initial values, then pushes the initial
 * scale, cursor bounds and rotation to the editor listener. A source of the wrong type throws
 * ClassCastException.
 */
package app.editor2;

import editor.basic.BasicView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetOrSyncAction implements Function0<Unit> {
    public final int kind;
    public final Object source;

    public ResetOrSyncAction(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {
                final ExportComponent viewModel = ((ExportView) this.source).getViewModel();
                // The dialog and thumbnail flags are set before stopExportProcess runs, with a
                // callback that goes home (what a cancelled export does) and false.
                viewModel.isDisableBatteryDialogShown().setValue(Boolean.FALSE);
                viewModel.isThumbnailLoaded().setValue(Boolean.TRUE);
                viewModel.getStopExportProcess().invoke(() -> { viewModel.getBackToHomeScreen().invoke(); return Unit.INSTANCE; }, Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                final BasicView basicView = (BasicView) this.source;
                // Both slider bounds come from the first and second components of sliderBounds,
                // unboxed from Number to float.
                basicView.getPositionSlider().setOffset(((Number) basicView.getState().getSliderBounds().getFirst()).floatValue());
                basicView.getScaleSlider().setOffset(((Number) basicView.getState().getSliderBounds().getSecond()).floatValue());
                basicView.getRotationSlider().setOffset(basicView.getState().getInitialScale() * 100);
                basicView.getOpacitySlider().setOffset(basicView.getState().getInitialRotation());
                // The listener calls run only after all four sliders are set, and each passes
                // false as its last argument.
                basicView.getState().getEditorListener().setClipScale(basicView.getState().getInitialScale(), false);
                basicView.getState().getEditorListener().moveCursor(((Number) basicView.getState().getSliderBounds().getFirst()).floatValue(), ((Number) basicView.getState().getSliderBounds().getSecond()).floatValue(), false);
                basicView.getState().getEditorListener().setClipRotation(basicView.getState().getInitialRotation(), false);
                return Unit.INSTANCE;
            }
        }
    }
}
