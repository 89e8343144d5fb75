/*
 * Re-renders an EditorFeaturePanel through renderWhenLoaded with flags rebuilt from the constant
 * 1. Neither construction input nor the changed argument affects those flags, and the changed
 * argument only has to be an Integer.
 */
package app.editor.viewmodel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FeatureSelector implements Function2 {
    public final EditorFeaturePanel owner;

    public FeatureSelector(EditorFeaturePanel owner, int i) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composerObj = (Composer) composer;
        ((Integer) changed).getClass();
        int i = RecomposeScopeImplKt.updateChangedFlags(1);
        this.owner.renderWhenLoaded(composerObj, i);
        return Unit.INSTANCE;
    }
}
