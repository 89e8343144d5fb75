/*
 * A two-argument callback that calls watermarkHeader on the captured WatermarkView, using the
 * first argument as the composer and O0_2.a(1) as the flags.
 */
package editor;

import Fc.z_2;

import f0.O0_2;

public final class FocusHandler implements Tc.p_2 {
    public final WatermarkView owner;

    public FocusHandler(WatermarkView watermarkView, int i) {
        this.owner = watermarkView;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        f0.k composer = (f0.k)obj;
        ((Number)obj2).intValue();
        int n = O0_2.a(1);

        this.owner.watermarkHeader(composer, n);

        return z_2.a;
    }
}
