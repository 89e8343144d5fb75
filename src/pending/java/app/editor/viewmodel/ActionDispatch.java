/*
 * Bundles three unrelated no-argument callbacks into one class, selected by the mode fixed at
 * construction. The owner must be of the type that its mode expects, or the cast in invoke throws
 * ClassCastException.
 */
package app.editor.viewmodel;

import Fc.Unit;
import Tc.Function0;
import d3.ScopeLauncher;
import editor.WatermarkView;
import editor.backgroundpicker.BackgroundPickerContent;
import ke.ContextHolder;
import ke.DispatcherKeys;

public final class ActionDispatch implements Function0 {
    public final int $mode;
    public final Object owner;

    public ActionDispatch(Object obj, int i) {
        this.$mode = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.$mode) {
            case 0:
                // Mode 0 returns the view model's file configs as the result, not Unit.
                return ((EditorFeaturePanel) this.owner).editorViewModel.getFileConfigs();
            case 1:
                WatermarkView watermarkView = (WatermarkView) this.owner;
                // The reward check is a callback evaluated afresh on each invoke; a null result
                // would throw at booleanValue.
                Boolean bool = (Boolean) watermarkView.isWatermarkHiddenRewardEarned.invoke();
                // Without the reward, start the premium job; otherwise hide the watermark directly.
                if (!bool.booleanValue()) {
                    ScopeLauncher.launch(ContextHolder.get(DispatcherKeys.KEY), null, null, new WatermarkView.PremiumWatermarkJob(watermarkView, null), 3);
                } else {
                    watermarkView.viewModel.setWatermarkVisible(false);
                }
                return Unit.INSTANCE;
            // Any mode other than 0 or 1 lands here and fires the picker's done callback.
            default:
                ((BackgroundPickerContent) this.owner).onTappedDone.invoke();
                return Unit.INSTANCE;
        }
    }
}
