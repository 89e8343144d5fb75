/*
 * Handles a single argument in two ways, chosen by kind, and returns Unit either way. Kind 0
 * writes the received LoadingState into the editor's loadingState. Any other kind treats the
 * target as an io.ktor.utils.io.a_2 and passes it, together with the received Throwable, to
 * io.ktor.utils.io.B_2.b.
 */
package app.editor.viewmodel;

import com.draranor.editor.data.enums.LoadingState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FailureHandler implements Function1 {
    public final int kind;
    public final Object target;

    public FailureHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object result) {
        switch (this.kind) {
            case 0:
                EditorViewModel editor = (EditorViewModel) this.target;
                LoadingState snapshot = (LoadingState) result;
                editor.loadingState.setValue(snapshot);
                return Unit.INSTANCE;
            default:
                io.ktor.utils.io.a_2 source = (io.ktor.utils.io.a_2) this.target;
                Throwable error = (Throwable) result;

                io.ktor.utils.io.B_2.b(source, error);
                return Unit.INSTANCE;
        }
    }
}
