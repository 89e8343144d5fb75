/*
 * Re-invokes owner.ContentWithOverlay with the captured layoutHolder and the given composer,
 * passing changed with its low bit set, so 2 becomes 3 while 3 stays 3. The second argument must
 * be an Integer or the unboxing throws, though its value is not used.
 */
package app.ui.compose;

import Fc.z_2;

import f0.O0_2;
import f0.k;

import Tc.p_2;

public final class ModifierNodeRecomposeLambda implements p_2 {
    public final VideoPlayerView owner;
    public final n0.e_2 layoutHolder;
    public final int changed;

    public ModifierNodeRecomposeLambda(final VideoPlayerView owner, final n0.e_2 layoutHolder, final int changed) {
        this.owner = owner;
        this.layoutHolder = layoutHolder;
        this.changed = changed;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object n) {
        final k composer = (k) composerArg;
        ((Integer) n).intValue();
        final VideoPlayerView owner = this.owner;
        owner.ContentWithOverlay(this.layoutHolder, composer, O0_2.a(this.changed | 0x1));
        return z_2.a;
    }
}
