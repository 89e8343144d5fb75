package app.editor2;

import actions.DispatchAction;
import editor.basic.BasicView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetOrSyncAction implements Function0 {
    public final int kind;
    public final Object source;

    public ResetOrSyncAction(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Kind 0 works on an ExportView. Every other kind works on a BasicView, and a wrong type
        // throws ClassCastException.
        switch (this.kind) {
            case 0: {
                final ExportComponent viewModel = ((ExportView) this.source).viewModel;
                // The dialog and thumbnail flags are set before stopExportProcess runs, with a
                // DispatchAction of kind 1 and false.
                viewModel.isDisableBatteryDialogShown.setValue(Boolean.FALSE);
                viewModel.isThumbnailLoaded.setValue(Boolean.TRUE);
                viewModel.stopExportProcess.invoke(new DispatchAction(viewModel, 1), Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                final BasicView basicView = (BasicView) this.source;
                // Sliders are moved before the listener is told. Each listener call passes false
                // as its last argument.
                basicView.positionSlider.setOffset(((Number) basicView.state.sliderBounds.getFirst()).floatValue());
                basicView.scaleSlider.setOffset(((Number) basicView.state.sliderBounds.getSecond()).floatValue());
                basicView.rotationSlider.setOffset(basicView.state.initialScale);
                basicView.opacitySlider.setOffset(basicView.state.initialRotation);
                basicView.state.editorListener.setRotation(basicView.state.initialScale, false);
                // The first sliderBounds value matches positionSlider and the second matches
                // scaleSlider.
                basicView.state.editorListener.moveCursor(((Number) basicView.state.sliderBounds.getFirst()).floatValue(), ((Number) basicView.state.sliderBounds.getSecond()).floatValue(), false);
                basicView.state.editorListener.setSpeed(basicView.state.initialRotation, false);
                return Unit.INSTANCE;
            }
        }
    }
}
