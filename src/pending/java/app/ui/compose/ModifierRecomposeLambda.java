/*
 * Calls owner.PlayerContainer again with the captured modifier and the supplied composer. The
 * stored changed value is passed with its low bit forced on, so 8 becomes 9. The Integer argument
 * is only unboxed, which throws if it is null.
 */
package app.ui.compose;

import Fc.z_2;

import f0.O0_2;
import f0.k;

import Tc.p_2;

public final class ModifierRecomposeLambda implements p_2 {
    public final VideoPlayerView owner;
    public final androidx.compose.ui.d_2 modifier;
    public final int changed;

    public ModifierRecomposeLambda(final VideoPlayerView owner, final androidx.compose.ui.d_2 modifier, final int changed) {
        this.owner = owner;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object n) {
        final k composer = (k) composerArg;
        ((Integer) n).intValue();
        final VideoPlayerView owner = this.owner;
        owner.PlayerContainer(this.modifier, composer, O0_2.a(this.changed | 0x1));
        return z_2.a;
    }
}
