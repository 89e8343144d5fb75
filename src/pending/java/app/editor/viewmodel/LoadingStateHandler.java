/*
 * Kind 0 passes a LoadingStateEmitLambda, built from the editor and the received LoadingState, to
 * d3.e_2.d and returns Unit. Any other kind casts the argument to f0.N_2 without reading it and
 * returns a new StateSnapshot of the captured StateHolder, so the return type depends on kind. A
 * target or argument of the wrong type throws ClassCastException.
 */
package app.editor.viewmodel;

import app.compose.state.StateHolder;
import app.compose.state.StateSnapshot;
import com.draranor.editor.data.enums.LoadingState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoadingStateHandler implements Function1 {
    public final int kind;
    public final Object target;

    public LoadingStateHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object result) {
        switch (this.kind) {
            case 0:
                EditorViewModel editor = (EditorViewModel) this.target;
                LoadingState snapshot = (LoadingState) result;

                d3.e_2.d(ke.F_2.b(), null, null, new LoadingStateEmitLambda(editor, snapshot, null), 3);
                return Unit.INSTANCE;
            default:
                StateHolder holder = (StateHolder) this.target;
                f0.N_2 state = (f0.N_2) result;

                return new StateSnapshot(holder);
        }
    }
}
