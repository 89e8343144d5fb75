/*
 * Adapts the host panel's Content call to a two-argument function. It forwards the Composer with
 * ModeHelper.modeOf(1) and returns Unit.
 */
package app.compose2;

import core.Unit;

import functions.Function2;

import runtime.Composer;
import runtime.ModeHelper;

public final class ContentWriter implements Function2 {
    public final RotationRulerPanel host;

    public ContentWriter(RotationRulerPanel rotationRulerPanel, int i) {
        this.host = rotationRulerPanel;
    }

    @Override
    // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        this.host.Content(composer, ModeHelper.modeOf(1));
        return Unit.INSTANCE;
    }
}
