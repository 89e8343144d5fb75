/*
 * Composable-content callback that reads its Integer argument only to unbox it. It re-renders
 * ContentBox with the stored content and modifier on the given composer. changedFlags is ORed with
 * 1 before ModeHelper.updateChangedFlags, so the low bit is always set in what that call receives.
 */
package app.compose.host;

import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import runtime.Composer;
import runtime.ModeHelper;

public final class ModifierContent implements Function2 {
    public final int changedFlags;
    public final Function1 content;
    public final Modifier modifier;

    public ModifierContent(int changedFlags, Function1 content, Modifier modifier) {
        this.modifier = modifier;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        Composer composer = (Composer) a;
        ((Integer) b).intValue();
        ContentBox.render(ModeHelper.updateChangedFlags(this.changedFlags | 1), this.content, this.modifier, composer);
        return Unit.INSTANCE;
    }
}
