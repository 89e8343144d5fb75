/*
 * One class serves two calls, chosen by switchIndex. With 0, target is cast to VideoPlayerView and
 * RenderByState is called; with any other value, target is cast to q8.h_2 and its h method is
 * called. Both pass the composer and a fixed 1, and a target of the wrong type for the index
 * throws ClassCastException.
 */
package app.ui.compose;

import Fc.z_2;

import f0.O0_2;
import f0.k;

import Tc.p_2;

public final class SwitchingRecomposeLambda implements p_2 {
    public final int switchIndex;
    public final Object target;

    public SwitchingRecomposeLambda(final int n, final int switchIndex, final Object target) {
        this.switchIndex = switchIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object n) {
        switch (switchIndex) {
            case 0: {
                final k composer = (k) composerArg;
                ((Integer) n).intValue();
                final VideoPlayerView owner = (VideoPlayerView) target;
                owner.RenderByState(composer, O0_2.a(1));
                return z_2.a;
            }
            default: {
                final k composer = (k) composerArg;
                ((Integer) n).intValue();
                final q8.h_2 content = (q8.h_2) target;
                content.h(composer, O0_2.a(1));
                return z_2.a;
            }
        }
    }
}
