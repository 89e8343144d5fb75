/*
 * When run with kind 0, applies a chosen frame rate to the controller. It unlocks the setting,
 * stores the item's label, marks the matching list entry and clears the premium badge from every
 * frame-rate item. Any other kind does nothing.
 */
package app.calrivo.ui;

import android.os.Bundle;

import com.selvivan.video_merger.model.Item;

public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object value;

    public DispatchRunnable(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Kind 0 requires target to be the controller and value an Item; any other types
                // make these casts throw ClassCastException.
                CalriVoController ctrl = (CalriVoController) target;
                Item item = (Item) value;
                ctrl.frameRateUnlocked = true;
                ctrl.frameRate = item.getPrimaryText();
                CalriVoController.selectItemByText(ctrl.frameRate, ctrl.frameRateItems);
                ctrl.pendingPremiumAction = null;
                for (Item listItem : ctrl.frameRateItems) {
                    listItem.setPremium(false);
                }
                break;
            default:
                // other kinds were a library's runnable folded into this class; nothing here posts them
                break;
        }
    }
}
