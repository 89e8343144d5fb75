/*
 * Re-runs RecordAudioView.PermissionPrompt with the PermissionState given at construction, the
 * Composer it is handed and updateChangedFlags(1).
 */
package app.render;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import com.google.accompanist.permissions.PermissionState;

public final class ContentRecomposer implements Function2 {
    public final RecordAudioView controller;
    public final PermissionState modifier;

    public ContentRecomposer(RecordAudioView controller, PermissionState modifier, int n) {
        this.controller = controller;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        this.controller.PermissionPrompt(this.modifier, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
