package app.ui.master;

import android.content.Context;
import Tc.a_2;
import app.editor.viewmodel.EditorFeaturePanel;

/**
 * Produces one of two values on each call, picked by kind. Kind 0 builds a new B3.c_2.a_2 from the
 * stored Context, sets its b field to 0.1 and returns builder.a(). Every other kind reads
 * stageInfo.value from the stored EditorFeaturePanel's view model UI state at call time.
 */
public final class ContextOrStateSupplier implements a_2 {
    public final int kind;
    public final Object obj;

    /**
     * obj must match kind, a Context for 0 and an EditorFeaturePanel otherwise, or invoke throws
     * ClassCastException.
     */
    public ContextOrStateSupplier(Object obj, int type) {
        this.kind = type;
        this.obj = obj;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Context ctx = (Context) obj;
                B3.c_2.a_2 builder = new B3.c_2.a_2(ctx);
                builder.b = 0.1d;
                return builder.a();
        }
        // any other kind
        EditorFeaturePanel state = (EditorFeaturePanel) obj;
        return state.editorViewModel.uiState.stageInfo.value;
    }
}
