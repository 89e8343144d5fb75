/*
 * Selection callback for one helpline entry: invoking it stores the captured option's type in the
 * dialog's selectedHelpline.
 */
package app.helpline;

import Fc.z_2;

import Tc.a_2;

import app.model.HelplineOption;

public final class SelectHelplineAction implements a_2 {
    public final HelplineDialog dialog;
    public final HelplineOption option;

    public SelectHelplineAction(HelplineDialog dialog, HelplineOption option) {
        this.dialog = dialog;
        this.option = option;
    }

    @Override
    public final Object invoke() {
        // The type is read on each invoke, so it reflects the option's value at click time.
        this.dialog.selectedHelpline.set(this.option.type);
        return z_2.a;
    }
}
