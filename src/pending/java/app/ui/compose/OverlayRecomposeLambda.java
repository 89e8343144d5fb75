/*
 * Calls owner.FullscreenButton again with the supplied composer and changed OR 1, so 10 becomes
 * 11. The second argument is unboxed as an Integer and its value is not used.
 */
package app.ui.compose;

import Fc.z_2;

import f0.O0_2;
import f0.k;

import Tc.p_2;

public final class OverlayRecomposeLambda implements p_2 {
    public final VideoPlayerView owner;
    public final int changed;

    public OverlayRecomposeLambda(final VideoPlayerView owner, final int changed) {
        this.owner = owner;
        this.changed = changed;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object n) {
        final k composer = (k) composerArg;
        ((Integer) n).intValue();
        final VideoPlayerView owner = this.owner;
        owner.FullscreenButton(composer, O0_2.a(this.changed | 0x1));
        return z_2.a;
    }
}
