/*
 * Callback keyed by kind. Kind 0 rebuilds a holder's measured policy from the layout context's
 * current density and layout direction. Any other kind resets a crop view, but only when the
 * config flow holds false: the offset goes back to zero, atLimit becomes true, rotation becomes
 * zero, and the ratio becomes the primary slider's icon. It then launches a publish coroutine and
 * tells the listener. When the flow holds true, nothing changes.
 */
package app.compose.host;

import app.editor.model.RatioIconModel;
import app.ruler.RulerSliderViewModel;
import app.storage.MediaUtils;
import app.timeline.process.CropProcessModel;
import crop.CropView;
import crop.CropViewModel;
import crop.PublishCropRatioCoroutine;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import nodes.LayoutContext;
import runtime.FileConfigFlow;
import state.MutableState;
import tasks.Launcher;

public final class StateRunner implements Function0 {
    public final int kind;
    public final Object owner;
    public final Object source;

    public StateRunner(int kind, Object owner, Object source) {
        this.kind = kind;
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                MeasurePolicyHolder holder = (MeasurePolicyHolder) owner;
                LayoutContext context = (LayoutContext) source;
                // The factory receives the density's current value at the time of this call, so
                // calling again after a density change rebuilds with the new one.
                holder.measured = holder.factory.create(context.density.getCurrent(), context.getLayoutDirection(), context);
                return Unit.INSTANCE;
            }
            default: {
                CropView cropView = (CropView) owner;
                if (!((Boolean) ((FileConfigFlow) source).getValue()).booleanValue()) {
                    RulerSliderViewModel cropBounds = cropView.cropBounds;
                    CropViewModel viewModel = cropView.viewModel;
                    cropBounds.setOffset(0.0f);
                    MutableState atLimit = cropBounds.atLimit;
                    // atLimit is written only when it is not already true, so an unchanged value
                    // is not set again.
                    if (!((Boolean) atLimit.getValue()).booleanValue()) {
                        atLimit.setValue(Boolean.TRUE);
                    }
                    viewModel.updateRotation(0.0f);
                    CropProcessModel cropModel = viewModel.cropModel;
                    MutableState cropRatioState = viewModel.cropRatioState;
                    // The model's selected icon is written first and then replaced, so the state
                    // ends on the primary slider's icon.
                    cropRatioState.setValue(cropModel.selectedCropIconModel);
                    cropRatioState.setValue(RatioIconModel.create(MediaUtils.primarySlider));
                    Launcher.launch(viewModel.viewModelScope, null, null, new PublishCropRatioCoroutine(viewModel, null), 3);
                    // The listener reads the state after both writes, so it receives the primary
                    // slider's icon along with the crop model.
                    cropView.listener.onCropChanged(cropModel, (RatioIconModel) cropRatioState.getValue());
                }
                return Unit.INSTANCE;
            }
        }
    }
}
