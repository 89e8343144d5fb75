/*
 * Calls owner.SeekBar again with the supplied composer, passing changed OR 1 so that 0 becomes 1.
 * The Integer argument is only unboxed, and its value never reaches the call.
 */
package app.ui.compose;

import Fc.z_2;

import f0.O0_2;
import f0.k;

import Tc.p_2;

public final class PauseRecomposeLambda implements p_2 {
    public final VideoPlayerView owner;
    public final int changed;

    public PauseRecomposeLambda(final VideoPlayerView owner, final int changed) {
        this.owner = owner;
        this.changed = changed;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object n) {
        final k composer = (k) composerArg;
        ((Integer) n).intValue();
        final VideoPlayerView owner = this.owner;
        owner.SeekBar(composer, O0_2.a(this.changed | 0x1));
        return z_2.a;
    }
}
