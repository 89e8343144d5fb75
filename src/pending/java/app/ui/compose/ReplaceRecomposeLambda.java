/*
 * Calls owner.HandleEvents with the supplied composer and a fixed 1. The int given to the
 * constructor is not stored, and the Integer argument is unboxed but unused.
 */
package app.ui.compose;

import Fc.z_2;

import f0.O0_2;
import f0.k;

import Tc.p_2;

public final class ReplaceRecomposeLambda implements p_2 {
    public final VideoPlayerView owner;

    public ReplaceRecomposeLambda(final VideoPlayerView owner, final int n) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object n) {
        final k composer = (k) composerArg;
        ((Integer) n).intValue();
        final VideoPlayerView owner = this.owner;
        owner.HandleEvents(composer, O0_2.a(1));
        return z_2.a;
    }
}
