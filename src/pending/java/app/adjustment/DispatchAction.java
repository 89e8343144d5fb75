/*
 * Runs one of six click-style actions picked by kind, casting the captured owner to the type that
 * case expects; a kind paired with the wrong owner type fails with ClassCastException. Every case
 * returns Unit.
 */
package app.adjustment;

import adjustment.DefaultDraft;
import app.AppSettings;
import app.callbacks.OverlayLayer;
import app.editor.TextStickerIntermediateView;
import app.editor.TextStickerIntermediateViewModel;
import app.hsl.HslAdjustmentView;
import app.hsl.HslState;
import app.mediapicker.layout.LayoutOptionsPanel;
import editor.listeners.MediaLayoutListener;

import com.draranor.mediaPicker.data.enums.LayoutMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DispatchAction implements Function0 {
    public final int kind;
    public final Object owner;

    public DispatchAction(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: ((AdjustmentPanel) this.owner).onDone.invoke(); return Unit.INSTANCE;
            case 1:
                HslAdjustmentView hslView = (HslAdjustmentView) this.owner;
                HslState hslState = hslView.state;
                // Restores the HSL model to its initial snapshot before notifying, so the change
                // callback runs after the revert, and only then closes the view.
                hslState.hslModel.setValue(hslState.initialHslModel);
                hslView.onAdjustmentChange.invoke();
                hslView.onCloseView.invoke();
                return Unit.INSTANCE;
            case 2:
                LayoutOptionsPanel layoutPanel = (LayoutOptionsPanel) this.owner;
                MediaLayoutListener listener = layoutPanel.listener;
                // The listener may be null; the panel is hidden either way.
                if (listener != null) {
                    listener.onLayoutModeChanged(LayoutMode.GRID3x3);
                }
                layoutPanel.setVisible(false);
                return Unit.INSTANCE;
            case 3:
                TextStickerIntermediateViewModel viewModel = ((TextStickerIntermediateView) this.owner).viewModel;
                DefaultDraft emptyState = AppSettings.emptyState;
                // Publishes the empty draft's uuid, then selects that same draft in the view
                // model.
                TextStickerIntermediateViewModel.publishSelectedItem(emptyState.uuid);
                viewModel.selectItem(emptyState);
                return Unit.INSTANCE;
            case 4:
                OverlayLayer overlay = (OverlayLayer) this.owner;
                // Dismiss is called only while the overlay's listener reports that it is showing.
                if (overlay.listener.isShowing()) {
                    overlay.listener.dismiss();
                }
                return Unit.INSTANCE;
            default:
                ((Function0) this.owner).invoke();
                return Unit.INSTANCE;
        }
    }
}
