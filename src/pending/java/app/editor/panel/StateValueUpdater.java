/*
 * A two-argument callback that treats its first argument as a Composer and has the host
 * VolumePanel draw its slider row with flags from ModeHelper.updateFlags(1).
 */
package app.editor.panel;

import core.Unit;

import functions.Function2;

import compose.ModeHelper;
import compose.Composer;

public final class StateValueUpdater implements Function2 {
    public final VolumePanel host;

    public StateValueUpdater(VolumePanel host, int value) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        var composer = (Composer)obj;
        int flags = ModeHelper.updateFlags(1);
        host.drawSliderRow(composer, flags);
        return Unit.INSTANCE;
    }
}
