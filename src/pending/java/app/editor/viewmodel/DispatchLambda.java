/*
 * Picks one of three composables by kind and calls it with the given composer and flags rebuilt
 * from the constant 1. Kind 0 expects an EditorDialogView and renders its content. Kind 1 expects
 * an ExportView and renders its result section. Any other kind expects a BackgroundView and
 * renders its header. A mismatched target type throws ClassCastException, and the changed argument
 * must be an Integer but is never forwarded.
 */
package app.editor.viewmodel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.editor.background.BackgroundView;
import app.editor2.ExportView;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DispatchLambda implements Function2 {
    public final int kind;
    public final Object target;

    public DispatchLambda(int i, int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                EditorDialogView dialogView = (EditorDialogView) this.target;
                Composer composerObj = (Composer) composer;
                ((Integer) changed).getClass();
                dialogView.Content(composerObj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                ExportView exportView = (ExportView) this.target;
                Composer composerObj1 = (Composer) composer;
                ((Integer) changed).getClass();

                exportView.ResultSection(composerObj1, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                BackgroundView backgroundView = (BackgroundView) this.target;
                Composer composerObj2 = (Composer) composer;
                ((Integer) changed).getClass();

                backgroundView.RenderHeader(composerObj2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
