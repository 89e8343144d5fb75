/*
 * Zero-argument callback bound to a TransitionView and one TransitionProcessModel: when invoked,
 * it has the view model select that item's transition type and then resets the host's scroll.
 */
package editor.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.timeline.process.TransitionProcessModel;

public final class ResetEditorAction implements Function0 {
    public final TransitionView host;
    public final TransitionProcessModel item;

    public ResetEditorAction(TransitionView host, TransitionProcessModel item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        TransitionView host = this.host;
        host.getViewModel().selectTransition(this.item.getTransitionType());
        host.resetScroll();
        return Unit.INSTANCE;
    }
}
