/*
 * Clears the view model's isReviewRequested flag; ConditionalNavigationAction is what sets it to
 * true.
 */
package app.editor2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideOverlayAction implements Function0 {
    public final ExportView host;

    public HideOverlayAction(ExportView host) {
        this.host = host;
    }

    @Override
    public final Object invoke() {
        this.host.getViewModel().isReviewRequested().setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
