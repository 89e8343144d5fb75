/*
 * One Function2 class serves two composable call sites. kind picks how target is cast, and both
 * branches receive the Composer and the stored flags with bit 0 set.
 */
package compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.mediapicker.ui.MediaPickerBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda for two screens.
 *  kind=0 → PermissionScreen.Divider
 *  otherwise → MediaPickerBar.nextButton
 */
public final class DualLambda implements Function2 {
    public final int kind;
    public final Object target;
    public final int flags;

    /**
     * The parameter order is flags, kind, target. This differs from DualStateLambda, which takes
     * its owner first.
     */
    public DualLambda(int flags, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Only kind 0 reaches Divider; every other kind, negatives included, calls nextButton. A
        // target of the wrong type throws ClassCastException.
        switch (kind) {
            case 0:
                ((Integer) changed).intValue();
                ((PermissionScreen) target).Divider((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) changed).intValue();
                ((MediaPickerBar) target).nextButton((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
        }
    }
}
