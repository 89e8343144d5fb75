/*
 * A callback whose mode picks the effect. Mode 0 releases the editor screen's editor interface,
 * and any other mode fires the blur panel's done callback. The target must match the type its mode
 * expects.
 */
package app.editor.viewmodel;

import Fc.Unit;
import Tc.Function0;
import app.calrolia.BlurPanel;

public final class ReleaseAction implements Function0 {
    public final int $mode;
    public final Object target;

    public ReleaseAction(Object obj, int i) {
        this.$mode = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.$mode) {
            case 0:
                ((EditorScreen) this.target).editorInterface.release();
                return Unit.INSTANCE;
            default:
                ((BlurPanel) this.target).onTappedDone.invoke();
                return Unit.INSTANCE;
        }
    }
}
