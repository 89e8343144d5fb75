/*
 * Re-runs RecordAudioView.RecordButton with the modifier and click callback fixed at construction,
 * the Composer it is handed, and the stored flags with the lowest bit set.
 */
package app.render;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ModifiedContentRecomposer implements Function2 {
    public final RecordAudioView controller;
    public final int flags;
    public final Function0 callback;
    public final Modifier modifier;

    public ModifiedContentRecomposer(RecordAudioView controller, Modifier modifier, Function0 callback, int n) {
        this.controller = controller;
        this.modifier = modifier;
        this.callback = callback;
        this.flags = n;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // With n = 6 this passes updateChangedFlags(7); an odd n such as 3 reaches it unchanged.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        this.controller.RecordButton(this.modifier, this.callback, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
